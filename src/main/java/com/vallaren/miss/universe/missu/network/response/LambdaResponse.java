/*
 * Holds one string from the "token" key, null if that key is absent.
 */
package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

public class LambdaResponse {
    @SerializedName("token")
    private String mToken;

    public String getToken() {
        return mToken;
    }
}
