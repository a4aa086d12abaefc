/*
 * The parameters of one ad request: ad server, publisher and app ids, ad size, ad type ("1" banner,
 * "2" interstitial, "3" native) and the cacheable, interstitial and video flags.
 * getRequestString gives the request's path and query on the ad server, which AdManager sends:
 * ad?pub=..&app=..&type=..&w=..&h=..&video=0|1&cache=0|1
 */
package com.syrodex.sdk;

import android.net.Uri;

public class RFMAdRequest {

    private String rfmServerName;
    private String pubId;
    private String appId;
    private int adWidth;
    private int adHeight;
    private String adType = "1";
    private boolean cacheableAd;
    private boolean adInterstitial;
    private boolean videoAds;

    public RFMAdRequest() {
    }

    public RFMAdRequest(String rfmServerName, String pubId, String appId) {
        setRFMParams(rfmServerName, pubId, appId);
    }

    /**
     * @param rfmServerName the ad server's base URL; null uses the SDK's default server
     */
    public void setRFMParams(String rfmServerName, String pubId, String appId) {
        this.rfmServerName = rfmServerName;
        this.pubId = pubId;
        this.appId = appId;
    }

    public void setAdDimensionParams(int width, int height) {
        adWidth = width;
        adHeight = height;
    }

    public String getRFMServerName() {
        return rfmServerName;
    }

    public String getRFMAppId() {
        return appId;
    }

    public int getRFMAdWidth() {
        return adWidth;
    }

    public int getRFMAdHeight() {
        return adHeight;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }

    public void setCacheableAd(boolean cacheable) {
        cacheableAd = cacheable;
    }

    public boolean isCacheableAd() {
        return cacheableAd;
    }

    public void setRFMAdAsInterstitial(boolean interstitial) {
        adInterstitial = interstitial;
    }

    /**
     * True for a request marked interstitial and for every request of ad type "2".
     */
    public boolean isAdInterstitial() {
        return adInterstitial || "2".equals(adType);
    }

    public void fetchVideoAds(boolean fetchVideo) {
        videoAds = fetchVideo;
    }

    public String getRequestString() {
        return "ad?pub=" + Uri.encode(pubId) + "&app=" + Uri.encode(appId) + "&type=" + Uri.encode(adType)
                + "&w=" + adWidth + "&h=" + adHeight + "&video=" + (videoAds ? 1 : 0) + "&cache=" + (cacheableAd ? 1 : 0);
    }
}
