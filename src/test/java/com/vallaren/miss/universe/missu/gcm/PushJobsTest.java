package com.vallaren.miss.universe.missu.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.AppTestSupport;
import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.fragments.VoteFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void aPushShowsANotificationWhoseTapStartsTheAppAtItsLink() throws Exception {
        AppTestSupport.signInNewUser();
        Context context = RuntimeEnvironment.getApplication();
        // the push as the push service delivers it (GCM stand-in): its data as the start's extras
        Intent push = new Intent(context, MissUGcmListenerService.class).putExtra("from", "pageant-news")
                .putExtra("mp_message", "Voting is open").putExtra("deeplink", "https://missu.pageant.example/app/vote");
        Robolectric.buildService(MissUGcmListenerService.class, push).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Voting is open", shadowOf(notification).getContentText());
        AppStart app = new AppStart();
        app.launch(shadowOf(notification.contentIntent).getSavedIntent());
        app.runUntil(() -> app.top() instanceof MainActivity
                && ((MainActivity) app.top()).getCurrentFragment() instanceof VoteFragment);
        // the analytics events of the push and of the screen it opened reach the app's log
        assertTrue(logged("Analytics: Open notification [Voting is open, https://missu.pageant.example/app/vote]"));
        assertTrue(logged("Analytics: Screen appears [VOTE"));
    }

    private static boolean logged(String start) {
        return ShadowLog.getLogs().stream().anyMatch(entry -> entry.msg.contains(start));
    }
}
