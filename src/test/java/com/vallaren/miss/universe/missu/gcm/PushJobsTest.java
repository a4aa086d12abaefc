/*
 * Delivers two pushes to the app's push listener service and checks that each posts a notification
 * with its message, and that tapping each starts the app at its link. push builds the service's
 * start intent with the push data as extras, runs one start command and drains the main looper so
 * the notification is posted. tap relaunches the app from a notification's saved content intent
 * and runs until the main activity shows the expected fragment. The analytics lines are then read
 * back from the captured log.
 */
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
import com.vallaren.miss.universe.missu.calendarofevents.CalendarOfEventsFragment;
import com.vallaren.miss.universe.missu.fragments.VoteFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Delivers a push as the push service does (GCM stand-in): its data as the service's start extras. */
    private static void push(String message, String link) {
        // The extras carry the sender, the shown message and the link the tap should open.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MissUGcmListenerService.class)
                .putExtra("from", "pageant-news").putExtra("mp_message", message).putExtra("deeplink", link);
        // create then startCommand with flags 0 and start id 1, as the system starts a service.
        Robolectric.buildService(MissUGcmListenerService.class, push).create().startCommand(0, 1);
        // Runs the work the service posted to the main thread, so the notification exists before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the notification, as the phone does: the app starts with its intent. */
    private static void tap(Notification notification, Class<?> fragment) throws Exception {
        AppStart app = new AppStart();
        // The saved intent is the one the notification would fire; a fresh AppStart launches it as
        // a tap does.
        app.launch(shadowOf(notification.contentIntent).getSavedIntent());
        app.runUntil(() -> app.top() instanceof MainActivity && fragment.isInstance(((MainActivity) app.top()).getCurrentFragment()));
    }

    @Test
    public void eachPushShowsANotificationWhoseTapStartsTheAppAtItsLink() throws Exception {
        AppTestSupport.signInNewUser();
        push("Voting is open", "https://missu.pageant.example/app/vote");
        push("Tonight's events", "https://missu.pageant.example/app/calendar");

        // The test expects the notifications in the order they were pushed.
        List<Notification> notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("Voting is open", shadowOf(notifications.get(0)).getContentText());
        assertEquals("Tonight's events", shadowOf(notifications.get(1)).getContentText());
        // The later notification is tapped first, so each link's screen is shown to depend on its
        // own notification, not on order.
        tap(notifications.get(1), CalendarOfEventsFragment.class);
        tap(notifications.get(0), VoteFragment.class);
        // the analytics events of the push and of the screen it opened reach the app's log
        assertTrue(logged("Analytics: Open notification [Voting is open, https://missu.pageant.example/app/vote]"));
        // Only a prefix of the screen event is given, since logged matches anywhere in a message.
        assertTrue(logged("Analytics: Screen appears [VOTE"));
    }

    private static boolean logged(String start) {
        // Matches when any captured log message contains the text anywhere, not only at its start.
        return ShadowLog.getLogs().stream().anyMatch(entry -> entry.msg.contains(start));
    }
}
