package com.vallaren.miss.universe.missu;

import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.network.response.EventResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void firstRunReachesTheSignInScreen() throws Exception {
        AppStart app = new AppStart();
        app.launch();
        app.runUntil(() -> app.top() instanceof LoginActivity);
        app.runUntil(() -> app.screenTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.login_with_email)));
    }

    @Test
    public void signedInUserReachesTheHomeFeed() throws Exception {
        AppTestSupport.signInNewUser();
        AppStart app = new AppStart();
        app.launch();
        app.runUntil(() -> app.top() instanceof MainActivity);
        // the first item of the stand-in's feed
        app.runUntil(() -> app.screenTexts().contains("Miss Universe news 1: backstage diary"));
    }

    @Test
    public void serverAnswersReachTheMainThread() throws Exception {
        Thread[] answeredOn = new Thread[1];
        RequestManager.getInstance().getEvents(new OnResponseListener<ArrayList<EventResponse>>() {
            @Override
            public void onRequestSucceed(ArrayList<EventResponse> response) {
                answeredOn[0] = Thread.currentThread();
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                answeredOn[0] = Thread.currentThread();
            }
        });
        AppTestSupport.await(() -> answeredOn[0] != null);
        assertSame(Looper.getMainLooper().getThread(), answeredOn[0]);
    }
}
