/*
 * Request body for a Twitter login pairing a token with its secret, serialized by Gson as "token"
 * and "token_secret".
 */
package com.vallaren.miss.universe.missu.login.network.requests;

import com.google.gson.annotations.SerializedName;

public class TwitterLoginRequest {

    @SerializedName("token_secret")
    private String mTwitterSecret;

    @SerializedName("token")
    private String mTwitterToken;

    /**
     * Takes the secret first and the token second; swapping the arguments sends each value under
     * the other's key.
     */
    public TwitterLoginRequest(String twitterSecret, String twitterToken) {
        mTwitterSecret = twitterSecret;
        mTwitterToken = twitterToken;
    }

    public String getTwitterSecret() {
        return mTwitterSecret;
    }

    public String getTwitterToken() {
        return mTwitterToken;
    }
}
