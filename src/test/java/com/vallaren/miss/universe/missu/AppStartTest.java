/*
 * Drives the AppStart host from the manifest's launcher activity with the local server running.
 * One test follows a first run to LoginActivity showing the e-mail sign-in text. The other signs
 * in a new user first and expects MainActivity showing the feed's first item. Each runUntil fails
 * after 20 s.
 */
package com.vallaren.miss.universe.missu;

import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // The activity is awaited first and its text second, because the text may appear later
        // than the activity comes on top.
        app.runUntil(() -> app.top() instanceof LoginActivity);
        app.runUntil(() -> app.screenTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.login_with_email)));
    }

    @Test
    public void signedInUserReachesTheHomeFeed() throws Exception {
        // Signing in before launch sends the start to the home screen instead of sign-in.
        AppTestSupport.signInNewUser();
        AppStart app = new AppStart();
        app.launch();
        app.runUntil(() -> app.top() instanceof MainActivity);
        // the first item of the stand-in's feed
        app.runUntil(() -> app.screenTexts().contains("Miss Universe news 1: backstage diary"));
    }
}
