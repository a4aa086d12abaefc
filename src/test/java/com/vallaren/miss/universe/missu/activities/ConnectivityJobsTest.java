/*
 * Checks that losing the internet brings up the no-connectivity screen, and that its try-again
 * button leaves that screen only once the server's reachability check succeeds. network() is the
 * single lever for this: it sets the flag on the object StandInServer.start() returns, fakes the
 * phone's active network, and broadcasts the connectivity change. The @Before rebuilds
 * NetworkChangeReceiverManager on the current Robolectric application before each test. The test
 * restores the network in a finally block, so a failed assertion does not leave it down for later
 * tests.
 */
package com.vallaren.miss.universe.missu.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dordatec.connectivitymanager.managers.NetworkChangeReceiverManager;
import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** A new process's manager, on this test's application: earlier tests' screens and application are gone. */
    @Before
    public void freshConnectivityManager() throws Exception {
        // Clears the static msInstance by reflection, so the initInstance call that follows builds
        // a new manager on this test's application.
        ReflectionHelpers.setStaticField(NetworkChangeReceiverManager.class, "msInstance", null);
        NetworkChangeReceiverManager.initInstance(RuntimeEnvironment.getApplication());
    }

    /** The phone's network goes up or down, and the phone says so; the stand-in's check answers as the internet is. */
    private static void network(boolean up) throws Exception {
        // The server's answer is set before the broadcast, so any reachability check that the
        // broadcast triggers sees the new state.
        StandInServer.start().internetReachable = up;
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the Wi-Fi type, subtype 0, available, and the
        // coarse state, built to match the up flag. The broadcast below makes receivers read this
        // network info.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void lostInternetOpensTheNoConnectivityScreenUntilTryAgainFindsItBack() throws Exception {
        try {
            AppStart app = MainScreens.startAsUser();
            // Going up and then down makes the app receive a real transition from connected to
            // disconnected.
            network(true);
            network(false);
            app.runUntil(() -> app.top() instanceof NoConnectivityActivity);
            NoConnectivityActivity screen = (NoConnectivityActivity) app.top();
            app.top().findViewById(R.id.try_again_button).performClick();
            // The condition only counts, so the looper runs 61 passes (ticks 1 to 61) after the
            // tap. The same screen instance must still be on top, because the internet is still
            // unreachable.
            int[] ticks = {0};
            app.runUntil(() -> ++ticks[0] > 60);
            org.junit.Assert.assertSame(screen, app.top());

            // Only the server flag is raised here, while the phone's network stays disconnected.
            // The only thing that changes between the two taps is the server's answer.
            StandInServer.start().internetReachable = true;
            app.top().findViewById(R.id.try_again_button).performClick();
            app.runUntil(() -> app.top() instanceof MainActivity);
        } finally {
            network(true);
        }
    }
}
