package com.vallaren.miss.universe.missu.login.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The session of a sign-in with a social account: the e-mail sign-in's token, id and e-mail, and the profile.
 */
public class TwitterLoginResponse extends RegisterWithEmailResponse {
    @SerializedName("display_name")
    private String mDisplayName;

    @SerializedName("first_name")
    private String mFirstName;

    @SerializedName("last_name")
    private String mLastName;

    @SerializedName("profile_image")
    private String mProfileImage;

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getProfileImage() {
        return mProfileImage;
    }
}
