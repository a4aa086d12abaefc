/*
 * Response of a guest login, filled by Gson from the JSON keys "token" and "id"; a field stays
 * null when its key is absent.
 */
package com.vallaren.miss.universe.missu.login.network.responses;

import com.google.gson.annotations.SerializedName;

public class GuestLoginResponse {
    @SerializedName("token")
    private String mSessionToken;

    @SerializedName("id")
    private String mId;

    public String getSessionToken() {
        return mSessionToken;
    }

    public String getId() {
        return mId;
    }
}
