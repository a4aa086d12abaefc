/*
 * Request body for the forgot-password call, holding only the email address that Gson serializes
 * under the key "email".
 */
package com.vallaren.miss.universe.missu.login.network.requests;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordRequest {

    @SerializedName("email")
    private String mEmail;

    public ForgotPasswordRequest(String email) {
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }
}
