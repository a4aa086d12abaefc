/*
 * Response of email registration, populated by Gson from "token", "id" and "email". It has no
 * constructor or setters, so the values come only from deserialization, and missing keys leave
 * nulls.
 */
package com.vallaren.miss.universe.missu.login.network.responses;

import com.google.gson.annotations.SerializedName;

public class RegisterWithEmailResponse {

    @SerializedName("token")
    private String mSessionToken;

    @SerializedName("id")
    private String mId;

    @SerializedName("email")
    private String mEmail;

    public String getSessionToken() {
        return mSessionToken;
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }
}
