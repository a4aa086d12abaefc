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

/** Test support for the ad SDK: a listener of every kind that records what it hears, in order. */
public class AdRecorder implements RFMInterstitialAdViewListener, RFMNativeAd.RFMNativeAdListener, RFMNativeAdEventsListener,
        RFMRewardedVideo.LoadRewardedVideoListener, RFMRewardedVideo.ShowRewardedVideoListener,
        RFMNativeMediaView.LoadVideoListener, ImageCacheListener, VideoCacheListener {
    public final List<String> heard = new ArrayList<>();
    public RFMNativeAdResponse nativeAd;
    public Map<String, String> cached;

    /** Runs the main thread until done holds, for up to 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main thread until the event was heard. */
    public AdRecorder waitFor(String event) {
        idleUntil(() -> heard.contains(event));
        assertTrue("expected " + event + " in " + heard, heard.contains(event));
        return this;
    }

    @Override public void onAdRequested(String url, boolean cacheable) { heard.add("onAdRequested"); }
    @Override public void onAdReceived(RFMAdView adView) { heard.add("onAdReceived"); }
    @Override public void onAdFailed(RFMAdView adView) { heard.add("onAdFailed"); }
    @Override public void onAdStateChangeEvent(RFMAdView adView, RFMAdViewEvent event) { heard.add(event.name()); }
    @Override public void onAdResized(RFMAdView adView, int width, int height) { heard.add("onAdResized"); }
    @Override public void didDisplayAd(RFMAdView adView) { heard.add("didDisplayAd"); }
    @Override public void didFailedToDisplayAd(RFMAdView adView, String message) { heard.add("didFailedToDisplayAd"); }
    @Override public void onInterstitialAdWillDismiss(RFMAdView adView) { heard.add("onInterstitialAdWillDismiss"); }
    @Override public void onInterstitialAdDismissed(RFMAdView adView) { heard.add("onInterstitialAdDismissed"); }
    @Override public void onAdReceived(RFMNativeAdResponse response) { nativeAd = response; heard.add("onAdReceived"); }
    @Override public void onAdFailed(String appId, String message) { heard.add("onAdFailed " + message); }
    @Override public void onAdWasClicked() { heard.add("onAdWasClicked"); }
    @Override public void onAdWillLeaveApplication() { heard.add("onAdWillLeaveApplication"); }
    @Override public void onRewardedVideoAdLoadSuccess(String appId) { heard.add("onRewardedVideoAdLoadSuccess"); }
    @Override public void onRewardedVideoAdLoadFailure(String appId, String message) { heard.add("onRewardedVideoAdLoadFailure"); }
    @Override public void onRewardedVideoAdStarted(String appId) { heard.add("onRewardedVideoAdStarted"); }
    @Override public void onRewardedVideoAdCompleted(String appId, String reward) { heard.add("onRewardedVideoAdCompleted " + reward); }
    @Override public void onRewardedVideoAdClosed(String appId) { heard.add("onRewardedVideoAdClosed"); }
    @Override public void onRewardedVideoAdPlaybackError(String appId, String message) { heard.add("onRewardedVideoAdPlaybackError"); }
    @Override public void onVideoAdLoadSuccess() { heard.add("onVideoAdLoadSuccess"); }
    @Override public void onVideoAdLoadFailure(String message) { heard.add("onVideoAdLoadFailure"); }
    @Override public void onVideoCompleted() { heard.add("onVideoCompleted"); }
    @Override public void onVideoClicked() { heard.add("onVideoClicked"); }
    @Override public void onImagesCached(Map<String, String> cacheMap) { cached = cacheMap; heard.add("onImagesCached"); }
    @Override public void onImagesFailedToCache(String error) { heard.add("onImagesFailedToCache"); }
    @Override public void onVideoCached(Map<String, String> urlToPath) { cached = urlToPath; heard.add("onVideoCached"); }
    @Override public void onVideoFailedToCache(String error) { heard.add("onVideoFailedToCache " + error); }
}
