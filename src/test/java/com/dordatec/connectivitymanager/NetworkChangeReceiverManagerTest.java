/*
 * Tests a connectivity manager under Robolectric against the StandInServer. A screen registered as
 * a listener hears restored and lost on the main thread as the OS broadcast and the manager's
 * reachability checks (ping) change their outcome. A second test swaps in lambda check strategies
 * and shows that a screen registered late is told the current state. The last test drives the
 * state classes directly, with a fake manager that counts which transitions ask for a ping, report
 * connected or report disconnected.
 */
package com.dordatec.connectivitymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dordatec.connectivitymanager.conectivitystatemachine.ConnectedState;
import com.dordatec.connectivitymanager.conectivitystatemachine.NotConnectedPendingState;
import com.dordatec.connectivitymanager.conectivitystatemachine.NotConnectedState;
import com.dordatec.connectivitymanager.conectivitystatemachine.OsDisconnectedState;
import com.dordatec.connectivitymanager.conectivitystatemachine.UnknownState;
import com.dordatec.connectivitymanager.interfaces.ConnectivityTransitionState;
import com.dordatec.connectivitymanager.interfaces.OnNetworkConnectivityListener;
import com.dordatec.connectivitymanager.interfaces.OnNetworkStateChangesListener;
import com.dordatec.connectivitymanager.managers.NetworkChangeReceiverManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverManagerTest {
    /**
     * Shared by both server tests; its internetReachable flag decides what the manager's check
     * finds, so the first test sets it back to true at its end.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    /** Records what a screen hears. */
    private static class Screen implements OnNetworkConnectivityListener {
        final List<String> heard = new ArrayList<>();

        @Override
        public void onConnectivityLost() {
            // Fails if the manager delivers a callback on any thread other than the main looper's.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            heard.add("lost");
        }

        @Override
        public void onConnectivityRestored() {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            heard.add("restored");
        }
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), running queued main-thread work each time so
     * posted callbacks get delivered. It returns quietly on timeout and leaves the failure to the
     * assertion that follows.
     */
    private static void waitFor(Screen screen, int count) throws InterruptedException {
        for (int i = 0; i < 200 && screen.heard.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void screenHearsInternetRestoredAndLostFromTheCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkChangeReceiverManager manager = NetworkChangeReceiverManager.initInstance(app);
        Screen screen = new Screen();
        server.internetReachable = true;

        manager.registerToConnectivityChanges(screen);
        // Simulates the OS connectivity broadcast; with the server reachable, the check that
        // follows reports restored.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(screen, 1);
        assertEquals(List.of("restored"), screen.heard);
        assertTrue(manager.isConnected());

        server.internetReachable = false;
        // Triggers a new check without any OS broadcast; the unreachable server makes it report
        // lost.
        manager.ping();
        waitFor(screen, 2);
        assertEquals(List.of("restored", "lost"), screen.heard);
        assertFalse(manager.isConnected());

        server.internetReachable = true;
        manager.ping();
        waitFor(screen, 3);
        assertEquals("restored", screen.heard.get(2));

        // Unregistering the only screen leaves the manager not connected and removes its OS
        // connectivity receiver, as the next two assertions check.
        manager.unRegisterToConnectivityChanges(screen);
        assertFalse(manager.isConnected());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver instanceof OsConnectivityBroadcastReceiver));
        server.internetReachable = true;
    }

    @Test
    public void replacedCheckDecidesAndLateScreenHearsTheCurrentState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built directly rather than through initInstance.
        NetworkChangeReceiverManager manager = new NetworkChangeReceiverManager(app);
        CountDownLatch failed = new CountDownLatch(1);
        // The strategy receives the manager's check listener and answers at once; the latch proves
        // the failing check ran before the state is read.
        manager.setStrategy(listener -> {
            listener.onNetworkConnectivityCheckFailed();
            failed.countDown();
        });
        Screen first = new Screen();
        manager.registerToConnectivityChanges(first);
        manager.ping();
        // The failure from the starting state produces no lost callback, because first.heard later
        // holds only restored.
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        assertFalse(manager.isConnected());
        manager.setStrategy(listener -> listener.onNetworkConnectivityCheckSuccess());
        manager.ping();
        waitFor(first, 1);
        assertEquals(List.of("restored"), first.heard);

        Screen late = new Screen();
        // Registering while already connected gives the new screen restored without any OS
        // broadcast.
        manager.registerToConnectivityChanges(late);
        waitFor(late, 1);
        assertEquals(List.of("restored"), late.heard);
        manager.unRegisterToConnectivityChanges(first);
        manager.unRegisterToConnectivityChanges(late);
    }

    /** Counts the manager's side of the state machine. */
    private static class Machine implements OnNetworkStateChangesListener {
        /**
         * Each counter rises once per call, so the assertions below check side effects
         * cumulatively across transitions.
         */
        int pings, connected, disconnected;

        @Override public void ping() { pings++; }
        @Override public void onConnected() { connected++; }
        @Override public void onDisconnected() { disconnected++; }
    }

    @Test
    public void stateTable() {
        Machine m = new Machine();
        // Each transition returns the next state and may call back on the Machine; osConnected
        // from unknown asks for one ping, and osDisconnected reports disconnected once.
        ConnectivityTransitionState unknown = new UnknownState(m);
        assertTrue(unknown.osConnected() instanceof NotConnectedPendingState);
        assertEquals(1, m.pings);
        assertTrue(unknown.osDisconnected() instanceof OsDisconnectedState);
        assertEquals(1, m.disconnected);

        ConnectivityTransitionState connected = unknown.connectivityCheckSucceeded();
        assertTrue(connected instanceof ConnectedState);
        assertEquals(1, m.connected);
        assertTrue(connected.isConnected());
        assertTrue(connected.osConnected() == connected && connected.connectivityCheckSucceeded() == connected);

        ConnectivityTransitionState lost = connected.osDisconnected();
        assertTrue(lost instanceof NotConnectedState);
        assertEquals(2, m.disconnected);
        // A failed check while not connected keeps the same state but reports disconnected again,
        // raising the count from 2 to 3.
        assertTrue(lost.connectivityCheckFailed() == lost);
        assertEquals(3, m.disconnected);
        assertTrue(lost.osConnected() instanceof NotConnectedPendingState);
        assertEquals(2, m.pings);
        assertTrue(lost.connectivityCheckSucceeded() instanceof ConnectedState);
        assertEquals(2, m.connected);

        // A fresh state on the same counter; staying OS-disconnected returns itself, and a failed
        // check moves on to NotConnectedState.
        ConnectivityTransitionState osOff = new OsDisconnectedState(m);
        assertTrue(osOff.osDisconnected() == osOff);
        assertTrue(osOff.connectivityCheckFailed() instanceof NotConnectedState);
        // unregister from connected goes back to UnknownState, which is not connected.
        assertTrue(connected.unregister() instanceof UnknownState);
        assertFalse(connected.unregister().isConnected());
    }
}
