/*
 * Request body carrying the running build's version number and a platform string, serialized by
 * Gson under the keys "version" and "platform"; both values are fixed at construction.
 */
package com.vallaren.miss.universe.missu.network.request;

import com.google.gson.annotations.SerializedName;

public class IsVersionSupportedRequest {

    @SerializedName("version")
    private int   mCurrentBuildVersion;

    @SerializedName("platform")
    private String mPlatform;

    public IsVersionSupportedRequest(int currentBuildVersion, String platform) {
        mCurrentBuildVersion = currentBuildVersion;
        mPlatform = platform;
    }

    public int getCurrentBuildVersion() {
        return mCurrentBuildVersion;
    }

    public String getPlatform() {
        return mPlatform;
    }
}
