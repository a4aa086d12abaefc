package com.syrodex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The waterfall of native ads and its timeouts. */
@RunWith(RobolectricTestRunner.class)
public class RFMNativeManagerTest {
    private static final String NATIVE_AD = "{\"status\":\"ok\",\"creativeApi\":\"native\",\"creativeCode\":"
            + "{\"native\":{\"assets\":[{\"title\":{\"text\":\"Native ad\"}}]}}}";
    /** A server that takes connections and never answers. */
    private ServerSocket silentServer;
    private final AdRecorder recorder = new AdRecorder();

    @Before
    public void openSilentServer() throws Exception {
        silentServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    @After
    public void closeSilentServer() throws Exception {
        silentServer.close();
    }

    /** A native video ad whose VAST document never arrives. */
    private String videoAdNeverLoading(int adTimeout) {
        return "{\"status\":\"ok\",\"creativeApi\":\"native\",\"adTimeout\":" + adTimeout + ",\"creativeCode\":{\"native\":"
                + "{\"assets\":[{\"video\":{\"vasttag\":\"http://127.0.0.1:" + silentServer.getLocalPort() + "/vast.xml\"}}]}}}";
    }

    private void process(String... ads) {
        RFMAdHandler handler = new RFMAdHandler(RuntimeEnvironment.getApplication(), null, null);
        handler.setRFMAdVListener(recorder);
        handler.setRFMAdRequest(new RFMNativeAdRequest("http://127.0.0.1/", "pub", "app"));
        handler.setAdViewState(AdState.AdViewState.BANNER_REQ, "test");
        String answer = "{\"ads\":[" + String.join(",", ads) + "]}";
        new RFMNativeManager(handler, recorder).processResponse(answer, AdResponse.parseList(answer));
    }

    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void failedAndUnknownAdsAreSkipped() {
        process("{\"status\":\"ok\",\"creativeApi\":\"mp\"}",
                "{\"status\":\"ok\",\"creativeApi\":\"unknown\",\"creativeCode\":\"?\"}", NATIVE_AD);

        assertEquals(Collections.singletonList("onAdReceived"), recorder.heard);
        assertEquals("Native ad", recorder.nativeAd.getTitle().getTitle());
    }

    @Test
    public void anAdThatOutlivesItsTimeoutGivesWayToTheNext() {
        process(videoAdNeverLoading(2000), NATIVE_AD);
        idleFor(1);
        assertTrue(recorder.heard.isEmpty());

        idleFor(1);

        assertEquals(Collections.singletonList("onAdReceived"), recorder.heard);
    }

    @Test
    public void theWholeWaterfallTimesOutOnceAfter30Seconds() {
        process(videoAdNeverLoading(60000));
        idleFor(29);
        assertTrue(recorder.heard.isEmpty());

        idleFor(60);

        assertEquals(Collections.singletonList("onAdFailed timeout"), recorder.heard);
    }

    @Test
    public void anErrorOrAnEmptyListFailsOnce() {
        process("{\"status\":\"error\"}");
        process();
        idleFor(60);

        assertEquals(Arrays.asList("onAdFailed Creative data missing from RFM Server", "onAdFailed timeout"), recorder.heard);
    }
}
