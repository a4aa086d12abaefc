package com.syrodex.sdk;

/**
 * Listen to the lifecycle events on the AdView for the RFM Ad.
 *
 */
public interface RFMAdListener {

    /**
     * Callback to intimate the caller about the Ad request. 
     * @param url the URL of the ad request sent
     * @param isCacheableAd Boolean flag to indicate if cache request sent for ad.
     */
    public void onAdRequested(String url, boolean isCacheableAd);

}
