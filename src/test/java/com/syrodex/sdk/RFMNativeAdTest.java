/*
 * Checks the native ad path against a local ad server started once for the class. requestNativeAd
 * sends a request and blocks until the recorder hears onAdReceived; the tests then read the
 * received response's assets, register a view for it, load its video, or pre-cache its files.
 * Effects on the server are checked through per-tracker hit counters. Each test reads a counter
 * before acting and compares it afterwards, so hits left by earlier tests do not matter. The main
 * looper is driven explicitly through Robolectric's shadows.
 */
package com.syrodex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.syrodex.sdk.vast.views.RFMNativeMediaView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

import standin.AdServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RFMNativeAdTest {
    /**
     * Base URL of the server with "rfm/" appended. It is set once in the class setup, shared by
     * every test, and also spliced into hand-written ad JSON.
     */
    private static String server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start().url() + "rfm/";
    }

    private AdRecorder requestNativeAd() {
        AdRecorder recorder = new AdRecorder();
        // The assertion fails if requestRFMAd refuses the request. waitFor returns the same
        // recorder, so callers read its nativeAd once onAdReceived has been heard.
        assertTrue(new RFMNativeAd(app, recorder).requestRFMAd(new RFMNativeAdRequest(server, "pub", "app")));
        return recorder.waitFor("onAdReceived");
    }

    /**
     * Idles until the tracker's count passes the earlier value, then requires exactly one more
     * hit. For example, with before = 3 it waits for 4, and a duplicate hit (5) fails the
     * assertion.
     */
    private static void waitForHit(String tracker, int before) {
        AdRecorder.idleUntil(() -> AdServer.hits(tracker) > before);
        assertEquals(before + 1, AdServer.hits(tracker));
    }

    @Test
    public void nativeAdArrivesWithItsAssetsAndTracksItsViewAndClicks() {
        // Counters are read before the request because the server keeps counting across tests.
        int mediationFailures = AdServer.hits("mediation-fail");
        int views = AdServer.hits("native-viewed");
        int clicks = AdServer.hits("native-click");

        AdRecorder recorder = requestNativeAd();

        // the server's first ad (third-party mediation) failed, the waterfall went on to the second
        waitForHit("mediation-fail", mediationFailures);
        RFMNativeAdResponse ad = recorder.nativeAd;
        assertEquals("Stand-in native ad", ad.getTitle().getTitle());
        assertEquals("Install", ad.getDataAsset(RFMNativeAssets.DATA_CTA).getValue());
        assertTrue(ad.getImage(RFMNativeAssets.IMAGE_MAIN).getUrl().endsWith("rfm/img/main.png"));
        assertTrue(ad.getLink().getURL().endsWith("rfm/landing"));

        // setupActivity takes the activity through its start to resumed, so the view is attached
        // to a shown window before registerView.
        Activity activity = Robolectric.setupActivity(Activity.class);
        View adLayout = new View(activity);
        activity.setContentView(adLayout);
        assertTrue(ad.registerView(adLayout, recorder));
        waitForHit("native-viewed", views);
        // The click is expected to reach both the server's click tracker and the recorder's
        // onAdWasClicked.
        adLayout.performClick();
        waitForHit("native-click", clicks);
        assertTrue(recorder.heard.contains("onAdWasClicked"));
    }

    @Test
    public void aViewCheckPostedAsTheTrackerStopsReportsNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View adLayout = new View(activity);
        activity.setContentView(adLayout);
        VisibilityTracker tracker = VisibilityTracker.create(adLayout, 1);
        // Any report reaching this listener fails the test.
        tracker.addListener(visible -> fail("heard after stop"));
        tracker.stop();
        // the tracker's thread may post its next check just after stop removed the queued one
        adLayout.post(tracker.checker);

        // Runs every queued main-looper task, including the posted check. The test passes only if
        // that check reports nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeVideoLoadsTheMediaOfItsVastTagAndReportsCompletion() {
        // Every media source reports a 5000 ms duration and no preparation delay, so the player
        // prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        int starts = AdServer.hits("vast-start");
        RFMNativeMediaView video = (RFMNativeMediaView) requestNativeAd().nativeAd.getVideo().getMediaView();
        AdRecorder recorder = new AdRecorder();
        video.setLoadVideoListener(recorder);

        video.loadVideo(320, 180);
        video.setAutoplay(true);
        recorder.waitFor("onVideoAdLoadSuccess");
        waitForHit("vast-start", starts);
        // Advancing the clock by 5 seconds matches the 5000 ms duration, which lets playback reach
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        recorder.waitFor("onVideoCompleted");
    }

    @Test
    public void nativeVideoReportsMediaThatCanNotBePlayed() {
        // no media info: the phone's player can't play the media file
        RFMNativeMediaView video = (RFMNativeMediaView) requestNativeAd().nativeAd.getVideo().getMediaView();
        AdRecorder recorder = new AdRecorder();
        video.setLoadVideoListener(recorder);

        video.loadVideo(320, 180);

        recorder.waitFor("onVideoAdLoadFailure");
    }

    @Test
    public void nativeAssetsArePreCachedOnDisk() {
        RFMNativeAdResponse ad = requestNativeAd().nativeAd;
        AdRecorder recorder = new AdRecorder();

        // The recorder's cached map holds original image URL to cached path, which the assertion
        // below compares with the asset's own cached path.
        ad.preCacheImages(app, recorder);
        recorder.waitFor("onImagesCached");
        String icon = ad.getImage(RFMNativeAssets.IMAGE_ICON).getCachedUrl();
        assertEquals(recorder.cached.get(ad.getImage(RFMNativeAssets.IMAGE_ICON).getUrl()), icon);
        assertTrue(new File(icon).length() > 0);
        assertTrue(new File(ad.getImage(RFMNativeAssets.IMAGE_MAIN).getCachedUrl()).exists());

        ad.preCacheVideo(app, recorder);
        recorder.waitFor("onVideoCached");
        assertNotNull(ad.getVideo().getCachedUrl());
        // The cached video must hold exactly 64 * 1024 = 65536 bytes.
        assertEquals(64 * 1024, new File(ad.getVideo().getCachedUrl()).length());
    }

    @Test
    public void anImageLinkWithAnEscapedCharacterIsCachedUnderThatLink() {
        // Built straight from JSON with no request. The icon link carries %2C in its query, and a
        // non-null cached path afterwards shows the lookup by that unaltered link matched.
        RFMNativeAdResponse ad = RFMNativeAdResponse.fromJSON("{\"native\":{\"assets\":[{\"img\":"
                + "{\"url\":\"" + server + "img/icon.png?size=64%2C64\",\"w\":\"64\",\"h\":\"64\",\"type\":\"1\"}}]}}");
        AdRecorder recorder = new AdRecorder();

        ad.preCacheImages(app, recorder);
        recorder.waitFor("onImagesCached");

        assertNotNull(ad.getImage(RFMNativeAssets.IMAGE_ICON).getCachedUrl());
    }
}
