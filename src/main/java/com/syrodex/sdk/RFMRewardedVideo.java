/*
 * Keeps one cached interstitial ad per RFM app id and turns its callbacks into rewarded-video load
 * and show events. requestAd() creates or resets the ad for the request's app id and stores it in
 * the static map. It then wires two listeners: a load listener captured for that request, and a
 * completion listener that reports to the static currentListener. Finally it starts a cached
 * request. show() is meant to follow a successful load for the same app id; it records the show
 * listener and asks the stored ad to display. destroyAll() drops the listener and the map, and the
 * next requestAd() rebuilds an empty map.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syrodex.util.RFMLog;

import java.util.HashMap;

public class RFMRewardedVideo {

    /**
     * Shared by every app id: the listener from the most recent show() call receives playback
     * events for all ads. It is read when each event fires, not when the ad was requested.
     */
    private static ShowRewardedVideoListener                    currentListener;
    /**
     * Maps app id to its ad, with one entry per id, so a second request for the same id replaces
     * the listeners on the same ad object. destroyAll() sets this to null.
     */
    private static HashMap<String, RFMInterstitialAd> adsByAppId;

    static {
        adsByAppId = new HashMap<>();
    }

    public interface LoadRewardedVideoListener {
        void onRewardedVideoAdLoadSuccess(String rfmAppId);
        void onRewardedVideoAdLoadFailure(String rfmAppId, String errorMessage);
    }

    public interface ShowRewardedVideoListener {
        void onRewardedVideoAdStarted(String rfmAppId);
        void onRewardedVideoAdCompleted(String rfmAppId, String callbackParameter);
        void onRewardedVideoAdClosed(String rfmAppId);
        void onRewardedVideoAdPlaybackError(String rfmAppId, String errorMessage);
    }

    public static boolean requestAd(@NonNull final Context context,
                                    @NonNull final RFMAdRequest rfmAdRequest,
                                    @NonNull final LoadRewardedVideoListener loadRewardedVideoListener)
    {
        // destroyAll() leaves the map null, so it is recreated here before use.
        if(adsByAppId ==null) {
            adsByAppId = new HashMap<>();
        }

        RFMInterstitialAd rfmAd = adsByAppId.get(rfmAdRequest.getRFMAppId());

        // An ad already held for this id is reset and reused rather than replaced, keeping one ad
        // object per app id.
        if(rfmAd !=null) {
            rfmAd.reset();
        }
        else {
            rfmAd = new RFMInterstitialAd(context);
        }

        adsByAppId.put(rfmAdRequest.getRFMAppId(),rfmAd);
        rfmAd.setRFMInterstitialAdListener(new RFMInterstitialAdViewListener() {

            @Override
            public void onInterstitialAdWillDismiss(RFMAdView adView) {

            }

            @Override
            public void onInterstitialAdDismissed(RFMAdView adView) {

            }


            @Override
            public void onAdRequested(String url, boolean isCacheableAd) {

            }

            @Override
            public void onAdReceived(RFMAdView adView) {

                if (loadRewardedVideoListener != null){

                    // When no view is passed, the app id falls back to the one from this request,
                    // captured by the anonymous listener.
                    if (adView == null) {
                        loadRewardedVideoListener.onRewardedVideoAdLoadSuccess(rfmAdRequest.getRFMAppId());
                    } else {
                        loadRewardedVideoListener.onRewardedVideoAdLoadSuccess(adView.getAdRequest().getRFMAppId());
                    }
                }
            }

            @Override
            public void onAdFailed(RFMAdView adView) {

                if (loadRewardedVideoListener != null){
                    if (adView == null){
                        loadRewardedVideoListener.onRewardedVideoAdLoadFailure(rfmAdRequest.getRFMAppId(),"");
                    } else {
                        loadRewardedVideoListener.onRewardedVideoAdLoadFailure(adView.getAdRequest().getRFMAppId(),"");
                    }
                }
            }

            @Override
            public void onAdStateChangeEvent(RFMAdView adView, RFMAdViewListener.RFMAdViewEvent state) {

            }

            @Override
            public void onAdResized(RFMAdView adView, int newWidthInDp, int newHeightInDp) {

            }



            @Override
            public void didDisplayAd(RFMAdView adView) {
                if (RFMLog.canLogVerbose()) {
                    RFMLog.v("RFMRewardedVideo", "RFMRewardedVideo", "RFM Ad: Into didDisplayAd");
                }
            }

            @Override
            public void didFailedToDisplayAd(RFMAdView adView, String errorMessage) {

            }
        });

        // Unlike the load listener, these callbacks do not capture a listener; they forward to
        // whatever currentListener holds when playback events arrive.
        rfmAd.setCompleteListener(new RFMInterstitialAd.InterstitialAdCompleteListener() {
            @Override
            public void onStarted(String rfmAppId) {
                if(currentListener !=null){
                    currentListener.onRewardedVideoAdStarted(rfmAppId);
                }
            }

            @Override
            public void onPlaybackError(String rfmAppId, String errorMessage) {
                if(currentListener !=null){
                    currentListener.onRewardedVideoAdPlaybackError(rfmAppId, errorMessage);
                }
            }

            @Override
            public void onCompleted(String rfmAppId, String callbackParameter) {
                if(currentListener !=null){
                    currentListener.onRewardedVideoAdCompleted(rfmAppId, callbackParameter);
                }
            }

            @Override
            public void onClosed(String rfmAppId) {
                if(currentListener !=null){
                    currentListener.onRewardedVideoAdClosed(rfmAppId);
                }
            }
        });
        rfmAd.requestCachedRFMAd(rfmAdRequest);

        // Always returns true once the request is issued; whether the ad loaded is reported only
        // through loadRewardedVideoListener.
        return true;
    }

    public static boolean show(@NonNull final String appId,
                               @NonNull final RFMRewardedVideo.ShowRewardedVideoListener showRewardedVideoListener) {

        currentListener = showRewardedVideoListener;

        boolean success = false;
        // With no map (never requested, or after destroyAll()) this returns false without calling
        // the listener.
        if(adsByAppId == null) success = false;
        else {
            RFMInterstitialAd rfmInterstitialAd = adsByAppId.get(appId);

            if(rfmInterstitialAd !=null)
                success = rfmInterstitialAd.show();
            else {
                currentListener.onRewardedVideoAdPlaybackError(appId, "RFM Ad request missing");
            }
            if(rfmInterstitialAd !=null && !success)  currentListener.onRewardedVideoAdPlaybackError(appId,"RFM Ad has invalid state");
        }
        return success;

    }

    public static void destroy(@NonNull final String appId) {
        if (adsByAppId == null) {
            return;
        }
        // Only resets the ad; the entry stays in the map, so a later requestAd() for the same id
        // reuses it.
        RFMInterstitialAd rfmAd = adsByAppId.get(appId);
        if (rfmAd != null) {
            rfmAd.reset();
        }
    }
    public static void destroyAll() {
        if(currentListener!=null)
            currentListener = null;

        if (adsByAppId != null){
            adsByAppId.clear();
            adsByAppId = null;
        }
    }
}
