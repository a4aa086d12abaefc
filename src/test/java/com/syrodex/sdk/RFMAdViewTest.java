/*
 * Tests banner ads end to end against the StandInServer, where the app id picks the answer: app
 * serves a banner, noad serves none, and error answers with an error. The request helper sends a
 * 320x50 request and attaches a fresh AdRecorder. Tests then check the exact order of events, the
 * creative loaded into the banner's WebView, and the impression hit counted by the server.
 */
package com.syrodex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.AdServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RFMAdViewTest {
    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start().url() + "rfm/";
    }

    private AdRecorder request(RFMAdView banner, String appId) {
        RFMAdRequest request = new RFMAdRequest();
        request.setRFMParams(server, "pub", appId);
        request.setAdDimensionParams(320, 50);
        // requestRFMAd must accept the request; the listener is attached only after the call
        // returns.
        assertTrue(banner.requestRFMAd(request));
        AdRecorder recorder = new AdRecorder();
        banner.setRFMAdViewListener(recorder);
        return recorder;
    }

    @Test
    public void bannerShowsTheServersCreativeInsideTheView() {
        RFMAdView banner = new RFMAdView(RuntimeEnvironment.getApplication());
        // Reads the hit count before the request, because the server's counters are shared across
        // tests.
        int impressions = AdServer.hits("banner-impression");

        AdRecorder recorder = request(banner, "app").waitFor("didDisplayAd");

        assertEquals(Arrays.asList("onAdRequested", "onAdReceived", "didDisplayAd"), recorder.heard);
        WebView creative = (WebView) banner.getChildAt(0);
        assertTrue(shadowOf(creative).getLastLoadDataWithBaseURL().data.contains("img/banner.png"));
        // The impression is reported apart from the display and may come later, so this waits for
        // the counter to move before checking it rose by exactly one.
        AdRecorder.idleUntil(() -> AdServer.hits("banner-impression") > impressions);
        assertEquals(impressions + 1, AdServer.hits("banner-impression"));
    }

    @Test
    public void bannerFailsWhenTheServerHasNoAdOrAnswersAnError() {
        for (String appId : new String[] {"noad", "error"}) {
            AdRecorder recorder = request(new RFMAdView(RuntimeEnvironment.getApplication()), appId).waitFor("onAdFailed");
            assertEquals(Arrays.asList("onAdRequested", "onAdFailed"), recorder.heard);
        }
    }

    @Test
    public void aNewRequestReplacesTheDisplayedBanner() {
        RFMAdView banner = new RFMAdView(RuntimeEnvironment.getApplication());
        request(banner, "app").waitFor("didDisplayAd");

        request(banner, "noad").waitFor("onAdFailed");

        // A failed request leaves none of the earlier creative in the view.
        assertEquals(0, banner.getChildCount());
    }
}
