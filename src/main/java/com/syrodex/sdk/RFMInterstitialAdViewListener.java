/*
 * Hears an interstitial ad: the ad view callbacks, and the dismissal of the full screen ad.
 */
package com.syrodex.sdk;

public interface RFMInterstitialAdViewListener extends RFMAdViewListener {

    void onInterstitialAdWillDismiss(RFMAdView adView);

    void onInterstitialAdDismissed(RFMAdView adView);
}
