/*
 * Request body for email registration. Gson serializes both fields as "email" and "password" by
 * reading the fields directly, so the password is sent without a getter.
 */
package com.vallaren.miss.universe.missu.login.network.requests;

import com.google.gson.annotations.SerializedName;

public class RegisterWithEmailRequest {

    @SerializedName("email")
    private String mEmail;

    @SerializedName("password")
    private String mPassword;

    public RegisterWithEmailRequest(String email, String password) {
        mEmail = email;
        mPassword = password;
    }

    public String getEmail() {
        return mEmail;
    }
}
