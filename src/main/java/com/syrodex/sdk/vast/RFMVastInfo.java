/*
 * Carries the settings and state of one VAST video ad between the code that loads it and the code
 * that plays it: the parsed VAST XML, the ad size, the full-screen, cacheable and rewarded flags,
 * the chosen media URI, a cached local copy and a map of server parameters. Every member is a
 * plain getter or setter, so nothing is checked or derived here.
 */
package com.syrodex.sdk.vast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Because the class is Serializable, serializing an instance succeeds only if the VASTXMLInfo and
 * every serverParams value are serializable too.
 */
public class RFMVastInfo implements Serializable {

    public static final String VAST_CONFIG = "RFMVastInfo";

    /**
     * Starts as an empty map, so getServerParams returns non-null unless setServerParams is given
     * null.
     */
    private Map<String, Object> serverParams = new HashMap<>();

    private VASTXMLInfo vastXmlInfo;
    private int adWidth;
    private int adHeight;
    private boolean fullScreen;
    private boolean cacheableAd;
    private boolean rewardedVideo = false;
    private String bestMatchUri;
    private String cachedVideoUri;

    /**
     * Only fullScreen gets a non-default value here; the size stays 0, the other flags false and
     * both URIs null until set.
     */
    public RFMVastInfo() {
        super();
        fullScreen = true;
    }

    public boolean isCacheableAd() {
        return cacheableAd;
    }

    public void setCacheableAd(boolean isCacheable) {
        cacheableAd = isCacheable;
    }

    public boolean isfullScreen() {
        return fullScreen;
    }

    public void setIsfullScreen(boolean isfullScreen) {
        this.fullScreen = isfullScreen;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void setAdHeight(int mAdHeight) {
        this.adHeight = mAdHeight;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int mAdWidth) {
        this.adWidth = mAdWidth;
    }

    public void setVASTXMLInfo(VASTXMLInfo xmlInfo) {
        this.vastXmlInfo = xmlInfo;
    }

    public VASTXMLInfo getVASTXMLInfo() {
        return vastXmlInfo;
    }

    public Map<String, Object> getServerParams() {
        return serverParams;
    }

    public void setServerParams(Map<String, Object> serverParams) {
        this.serverParams = serverParams;
    }

    public boolean isRewardedVideo() {
        return rewardedVideo;
    }

    public void setIsRewardedVideo(boolean mIsRewardedVideo) {
        this.rewardedVideo = mIsRewardedVideo;
    }

    public String getCachedVideoURI() {
        return cachedVideoUri;
    }

    public void setCachedVideoURI(String cachedVideoURI) {
        this.cachedVideoUri = cachedVideoURI;
    }

    public String getBestMatchUriStr() {
        return bestMatchUri;
    }

    public void setBestMatchUriStr(String _bestMatchUriStr) {
        this.bestMatchUri = _bestMatchUriStr;
    }
}
