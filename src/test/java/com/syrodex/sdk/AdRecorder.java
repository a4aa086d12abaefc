/*
 * Implements every SDK listener interface the tests use in a single class. Each callback becomes a
 * short event name, appended to heard in arrival order and printed when printedAs has given a
 * name. Native responses and cache maps are also kept in fields for tests to inspect. Tests wait
 * with waitFor, which runs Robolectric's main looper in 10 ms steps until the event appears or 10
 * s pass, and then asserts that it is there.
 */
package com.syrodex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syrodex.sdk.vast.views.RFMNativeMediaView;
import com.syrodex.util.ImageCacheListener;
import com.syrodex.util.VideoCacheListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test support for the ad SDK: a listener of every kind that records what it hears, in order (and prints it, if asked). */
public class AdRecorder implements RFMInterstitialAdViewListener, RFMNativeAd.RFMNativeAdListener, RFMNativeAdEventsListener,
        RFMRewardedVideo.LoadRewardedVideoListener, RFMRewardedVideo.ShowRewardedVideoListener,
        RFMNativeMediaView.LoadVideoListener, ImageCacheListener, VideoCacheListener {
    /**
     * Event names in the order heard. Some carry a detail after a space, such as the reward or an
     * error message, and waitFor matches whole strings, so tests must spell that detail out.
     */
    public final List<String> heard = new ArrayList<>();
    /**
     * The last native response; it is set before its event is recorded, so it is already there
     * once waitFor sees onAdReceived.
     */
    public RFMNativeAdResponse nativeAd;
    /**
     * The last map from image or video caching; both callbacks overwrite it.
     */
    public Map<String, String> cached;
    private String printedAs;

    /** Prints what it hears from here on, after the name. */
    public AdRecorder printedAs(String name) {
        // Returns this so that it can be chained onto new AdRecorder().
        printedAs = name;
        return this;
    }

    /**
     * Every callback goes through here: record first, then print if a name was given.
     */
    private void hear(String event) {
        heard.add(event);
        if (printedAs != null) {
            System.out.println(printedAs + ": " + event);
        }
    }

    /** Runs the main thread until done holds, for up to 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        // Uses a wall-clock deadline. Main-thread tasks run only when idle is called here, while
        // network and worker threads go on by themselves.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to post their results before the
                // next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main thread until the event was heard. */
    public AdRecorder waitFor(String event) {
        idleUntil(() -> heard.contains(event));
        // Checks again after the wait, so a timeout fails with the list heard so far.
        assertTrue("expected " + event + " in " + heard, heard.contains(event));
        return this;
    }

    @Override public void onAdRequested(String url, boolean cacheable) { hear("onAdRequested"); }
    /**
     * Banner and native onAdReceived are recorded under the same name, so heard alone can't tell
     * them apart; the native onAdFailed also appends its message.
     */
    @Override public void onAdReceived(RFMAdView adView) { hear("onAdReceived"); }
    @Override public void onAdFailed(RFMAdView adView) { hear("onAdFailed"); }
    /**
     * State-change events are recorded under the enum constant's name.
     */
    @Override public void onAdStateChangeEvent(RFMAdView adView, RFMAdViewEvent event) { hear(event.name()); }
    @Override public void onAdResized(RFMAdView adView, int width, int height) { hear("onAdResized"); }
    @Override public void didDisplayAd(RFMAdView adView) { hear("didDisplayAd"); }
    @Override public void didFailedToDisplayAd(RFMAdView adView, String message) { hear("didFailedToDisplayAd"); }
    @Override public void onInterstitialAdWillDismiss(RFMAdView adView) { hear("onInterstitialAdWillDismiss"); }
    @Override public void onInterstitialAdDismissed(RFMAdView adView) { hear("onInterstitialAdDismissed"); }
    @Override public void onAdReceived(RFMNativeAdResponse response) { nativeAd = response; hear("onAdReceived"); }
    @Override public void onAdFailed(String appId, String message) { hear("onAdFailed " + message); }
    @Override public void onAdWasClicked() { hear("onAdWasClicked"); }
    @Override public void onAdWillLeaveApplication() { hear("onAdWillLeaveApplication"); }
    @Override public void onRewardedVideoAdLoadSuccess(String appId) { hear("onRewardedVideoAdLoadSuccess"); }
    @Override public void onRewardedVideoAdLoadFailure(String appId, String message) { hear("onRewardedVideoAdLoadFailure"); }
    @Override public void onRewardedVideoAdStarted(String appId) { hear("onRewardedVideoAdStarted"); }
    @Override public void onRewardedVideoAdCompleted(String appId, String reward) { hear("onRewardedVideoAdCompleted " + reward); }
    @Override public void onRewardedVideoAdClosed(String appId) { hear("onRewardedVideoAdClosed"); }
    @Override public void onRewardedVideoAdPlaybackError(String appId, String message) { hear("onRewardedVideoAdPlaybackError"); }
    @Override public void onVideoAdLoadSuccess() { hear("onVideoAdLoadSuccess"); }
    @Override public void onVideoAdLoadFailure(String message) { hear("onVideoAdLoadFailure"); }
    @Override public void onVideoCompleted() { hear("onVideoCompleted"); }
    @Override public void onVideoClicked() { hear("onVideoClicked"); }
    @Override public void onImagesCached(Map<String, String> cacheMap) { cached = cacheMap; hear("onImagesCached"); }
    @Override public void onImagesFailedToCache(String error) { hear("onImagesFailedToCache"); }
    @Override public void onVideoCached(Map<String, String> urlToPath) { cached = urlToPath; hear("onVideoCached"); }
    @Override public void onVideoFailedToCache(String error) { hear("onVideoFailedToCache " + error); }
}
