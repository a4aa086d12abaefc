/*
 * Hears the life of an ad shown by an RFMAdView (and of an interstitial, whose view is null):
 * received or failed, displayed or failed to display, resized, and other state changes.
 */
package com.syrodex.sdk;

public interface RFMAdViewListener extends RFMAdListener {

    enum RFMAdViewEvent {
        FULL_SCREEN_AD_WILL_DISPLAY,
        FULL_SCREEN_AD_DISPLAYED,
        FULL_SCREEN_AD_WILL_DISMISS,
        FULL_SCREEN_AD_DISMISSED,
        RESIZED_AD_DISPLAYED,
        RESIZED_AD_DISMISSED,
        RESIZED_AD_FAILED,
        AD_DISMISSED,
        AD_AVAILABLE_FROMCACHE,
        AD_NOTAVAILABLE
    }

    void onAdReceived(RFMAdView adView);

    void onAdFailed(RFMAdView adView);

    void onAdStateChangeEvent(RFMAdView adView, RFMAdViewEvent event);

    void onAdResized(RFMAdView adView, int width, int height);

    void didDisplayAd(RFMAdView adView);

    void didFailedToDisplayAd(RFMAdView adView, String errorMessage);
}
