package com.vallaren.miss.universe.missu.login.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The session of a sign-in with a social account: the e-mail sign-in's token, id and e-mail, and the profile.
 */
public class FacebookLoginResponse extends RegisterWithEmailResponse {
    @SerializedName("first_name")
    private String mFirstName;

    @SerializedName("last_name")
    private String mLastName;

    @SerializedName("gender")
    private String mGender;

    @SerializedName("picture")
    private String mProfilePicture;

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getGender() {
        return mGender;
    }

    public String getProfilePicture() {
        return mProfilePicture;
    }
}
