/*
 * Feeds RFMNativeManager a hand-built list of ad JSON objects through process, with one AdRecorder
 * as listener. The tests check which callbacks arrive and which failure trackers the local server
 * records. Timeouts are tested by advancing the main looper's clock in whole seconds. A video ad
 * whose VAST tag points at a socket that accepts connections but never replies keeps an ad pending
 * until its own adTimeout, or the waterfall's overall timeout, fires.
 */
package com.syrodex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import standin.AdServer;
import standin.StandInServer;

/** The waterfall of native ads and its timeouts. */
@RunWith(RobolectricTestRunner.class)
public class RFMNativeManagerTest {
    private static String server;
    /**
     * Its failTrackingURL counts under native-failed, so any failure of this ad shows up as a hit.
     */
    private static String nativeAd;
    /** A server that takes connections and never answers. */
    private ServerSocket silentServer;
    private final AdRecorder recorder = new AdRecorder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start().url() + "rfm/";
        nativeAd = "{\"status\":\"ok\",\"creativeApi\":\"native\",\"failTrackingURL\":\"" + server + "track/native-failed\","
                + "\"creativeCode\":{\"native\":{\"assets\":[{\"title\":{\"text\":\"Native ad\"}}]}}}";
    }

    @Before
    public void openSilentServer() throws Exception {
        // Port 0 lets the system pick a free loopback port; a new socket is opened for each test
        // and closed after it.
        silentServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    @After
    public void closeSilentServer() throws Exception {
        silentServer.close();
    }

    /** A native video ad whose VAST document never arrives. */
    private String videoAdNeverLoading(int adTimeout) {
        // adTimeout is in milliseconds. With 2000, nothing is heard after 1 s and the next ad
        // arrives after 2 s.
        return "{\"status\":\"ok\",\"creativeApi\":\"native\",\"adTimeout\":" + adTimeout + ",\"failTrackingURL\":\""
                + server + "track/video-failed\",\"creativeCode\":{\"native\":"
                + "{\"assets\":[{\"video\":{\"vasttag\":\"http://127.0.0.1:" + silentServer.getLocalPort() + "/vast.xml\"}}]}}}";
    }

    private void process(String... ads) {
        RFMAdHandler handler = new RFMAdHandler(RuntimeEnvironment.getApplication(), null, null);
        handler.setRFMAdListener(recorder);
        handler.setRFMAdRequest(new RFMNativeAdRequest("http://127.0.0.1/", "pub", "app"));
        handler.setAdViewState(AdState.AdViewState.BANNER_REQ, "test");
        // Wraps the ads in a list; with no arguments this gives {"ads":[]}, which the empty-list
        // test relies on.
        String answer = "{\"ads\":[" + String.join(",", ads) + "]}";
        new RFMNativeManager(handler, recorder).processResponse(answer, AdResponse.parseList(answer));
    }

    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void failedInvalidAndUnknownAdsAreSkipped() {
        // Five ads are dropped: creativeApi "mp", rspValid false, status error, status pending and
        // an unknown creativeApi. Only the final native ad produces a callback.
        process("{\"status\":\"ok\",\"creativeApi\":\"mp\"}", "{\"rspValid\":\"false\"}", "{\"status\":\"error\"}",
                "{\"status\":\"pending\",\"creativeApi\":\"native\",\"creativeCode\":\"?\"}",
                "{\"status\":\"ok\",\"creativeApi\":\"unknown\",\"creativeCode\":\"?\"}", nativeAd);

        assertEquals(Collections.singletonList("onAdReceived"), recorder.heard);
        assertEquals("Native ad", recorder.nativeAd.getTitle().getTitle());
    }

    @Test
    public void anAdThatOutlivesItsTimeoutGivesWayToTheNext() {
        int videoFailures = AdServer.hits("video-failed");
        process(videoAdNeverLoading(2000), nativeAd);
        // One second into the two-second adTimeout, nothing has been heard yet.
        idleFor(1);
        assertTrue(recorder.heard.isEmpty());

        idleFor(1);

        assertEquals(Collections.singletonList("onAdReceived"), recorder.heard);
        // the failure is the timed-out ad's, not the next one's
        AdRecorder.idleUntil(() -> AdServer.hits("video-failed") > videoFailures);
        assertEquals(videoFailures + 1, AdServer.hits("video-failed"));
        // No native-failed hit at any time in the server's life, so the next ad itself never
        // failed.
        assertEquals(0, AdServer.hits("native-failed"));
    }

    @Test
    public void theWholeWaterfallTimesOutOnceAfter30Seconds() {
        // The 60 s adTimeout outlasts the 30 s waterfall limit, so the overall timeout ends it.
        // Nothing is heard at 29 s, and exactly one failure arrives over the following 60 s.
        process(videoAdNeverLoading(60000));
        idleFor(29);
        assertTrue(recorder.heard.isEmpty());

        idleFor(60);

        assertEquals(Collections.singletonList("onAdFailed timeout"), recorder.heard);
    }

    @Test
    public void anErrorOrAnEmptyListFailsOnce() {
        // Two runs, each with its own handler and manager but the same recorder. The list expects
        // one immediate failure and one timeout, each heard once even after idling 60 s.
        process("{\"status\":\"error\"}");
        process();
        idleFor(60);

        assertEquals(Arrays.asList("onAdFailed Creative data missing from RFM Server", "onAdFailed timeout"), recorder.heard);
    }
}
