/*
 * Holds the server's "isSupported" flag; if the key is missing it reads false.
 */
package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

public class IsVersionSupportedResponse {

    @SerializedName("isSupported")
    private boolean mIsSupported;

    public boolean isSupported() {
        return mIsSupported;
    }
}
