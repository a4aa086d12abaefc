/*
 * Tests interstitial and rewarded video ads against the StandInServer under Robolectric. Showing
 * an ad only records an intent to start the SDK's full-screen activity. startedActivity builds
 * that activity from the recorded intent, and taking it to destroy plays out the user closing it.
 * The tests check the full event order of a shown interstitial, and that a full screen with an
 * unknown ad key closes empty. They also check that show refuses an ad that is not loaded, and
 * what a rewarded video reports for its start, reward, close, a missing ad and an unplayable file.
 */
package com.syrodex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RFMInterstitialAdTest {
    private static String server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start().url() + "rfm/";
    }

    /** The full-screen activity the SDK started, built as the phone would. */
    private ActivityController<RFMActivity> startedActivity() {
        // Takes the next recorded start and checks that it targets RFMActivity before building it;
        // Robolectric starts no activity by itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RFMActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RFMActivity.class, intent).setup();
    }

    @Test
    public void interstitialShowsFullScreenAndReportsItsDismissal() {
        RFMInterstitialAd ad = new RFMInterstitialAd(app);
        AdRecorder recorder = new AdRecorder();
        ad.setRFMInterstitialAdListener(recorder);
        // The ad must be received before show() is called.
        assertTrue(ad.requestCachedRFMAd(new RFMAdRequest(server, "pub", "app")));
        recorder.waitFor("onAdReceived");

        assertTrue(ad.show());
        ActivityController<RFMActivity> activity = startedActivity();
        // The SDK's activity gives its outer layout id 100; the creative WebView sits two levels
        // down.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.get().findViewById(100)).getChildAt(0);
        WebView creative = (WebView) container.getChildAt(0);
        assertTrue(shadowOf(creative).getLastLoadDataWithBaseURL().data.contains("Stand-in interstitial ad"));
        // Taking the activity to destroy plays out the user closing it; the dismiss callbacks
        // follow.
        activity.pause().stop().destroy();

        recorder.waitFor("onInterstitialAdDismissed");
        assertEquals(Arrays.asList("onAdRequested", "onAdReceived", "didDisplayAd",
                "onInterstitialAdWillDismiss", "onInterstitialAdDismissed"), recorder.heard);
    }

    @Test
    public void theFullScreenOfAnAdThatIsGoneClosesEmpty() {
        // e.g. restored after the app's process was ended, when no ad has that key any more
        Intent intent = new Intent(app, RFMActivity.class).putExtra(RFMActivity.INTENT_KEY_ADKEY, 12345);
        // setup runs onCreate, where the unknown key makes the activity finish without adding its
        // layout.
        RFMActivity activity = Robolectric.buildActivity(RFMActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(null, activity.findViewById(100));
    }

    @Test
    public void anInterstitialIsShownOnlyOnceLoaded() {
        RFMInterstitialAd ad = new RFMInterstitialAd(app);
        AdRecorder recorder = new AdRecorder();
        ad.setRFMInterstitialAdListener(recorder);
        ad.requestRFMAd(new RFMAdRequest(server, "pub", "noad"));

        // show() refuses before any answer and again after a failure, and no activity start is
        // recorded either way.
        assertFalse(ad.show());
        recorder.waitFor("onAdFailed");
        assertFalse(ad.show());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    private AdRecorder loadRewardedVideo(String appId) {
        AdRecorder recorder = new AdRecorder();
        RFMAdRequest request = new RFMAdRequest(server, "pub", appId);
        // Marks the request as a video request before RFMRewardedVideo loads it.
        request.fetchVideoAds(true);
        assertTrue(RFMRewardedVideo.requestAd(app, request, recorder));
        return recorder;
    }

    @Test
    public void rewardedVideoPlaysAndPaysTheServersReward() {
        // Gives every media source a duration of 5000 ms and no preparation delay, so
        // Robolectric's player can prepare and play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        AdRecorder recorder = loadRewardedVideo("rewarded").waitFor("onRewardedVideoAdLoadSuccess");

        assertTrue(RFMRewardedVideo.show("rewarded", recorder));
        ActivityController<RFMActivity> activity = startedActivity();
        recorder.waitFor("onRewardedVideoAdStarted");
        // Advances the main looper's clock by the 5 s the video lasts, so playback reaches its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The reward text comes from the server's answer for this app id.
        recorder.waitFor("onRewardedVideoAdCompleted 10 coins");
        activity.pause().stop().destroy();

        recorder.waitFor("onRewardedVideoAdClosed");
        assertEquals(Arrays.asList("onRewardedVideoAdLoadSuccess", "onRewardedVideoAdStarted",
                "onRewardedVideoAdCompleted 10 coins", "onRewardedVideoAdClosed"), recorder.heard);
        // Clears the SDK's rewarded video state so that no ad loaded here carries over.
        RFMRewardedVideo.destroyAll();
    }

    @Test
    public void rewardedVideoReportsAMissingAdAndAnUnplayableVideo() {
        // The noad answer already fails at load time, before any show.
        loadRewardedVideo("noad").waitFor("onRewardedVideoAdLoadFailure");

        // no media info: the phone's player can't play the media file
        AdRecorder recorder = loadRewardedVideo("unplayable").waitFor("onRewardedVideoAdLoadSuccess");
        assertTrue(RFMRewardedVideo.show("unplayable", recorder));
        startedActivity();
        recorder.waitFor("onRewardedVideoAdPlaybackError");
        // Clears the loaded ad in the same way as the test above.
        RFMRewardedVideo.destroyAll();
    }
}
