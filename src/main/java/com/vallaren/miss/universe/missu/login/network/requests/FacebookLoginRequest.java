/*
 * Request body carrying a Facebook token, which Gson serializes under the JSON key "token".
 */
package com.vallaren.miss.universe.missu.login.network.requests;

import com.google.gson.annotations.SerializedName;

public class FacebookLoginRequest {

    @SerializedName("token")
    private String mFacebookToken;

    public FacebookLoginRequest(String fbToken) {
        mFacebookToken = fbToken;
    }

    public String getFacebookToken() {
        return mFacebookToken;
    }
}
