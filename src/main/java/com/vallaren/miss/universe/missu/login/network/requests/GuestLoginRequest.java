/*
 * Request body for a guest login, carrying one id that Gson writes under the JSON key "id".
 */
package com.vallaren.miss.universe.missu.login.network.requests;

import com.google.gson.annotations.SerializedName;

public class GuestLoginRequest {
    @SerializedName("id")
    private String mId;

    public GuestLoginRequest(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
    }
}
