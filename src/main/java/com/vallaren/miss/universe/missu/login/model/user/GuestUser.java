/*
 * Holds the user model for a guest session. Only the session token and user id come from the
 * caller. Every profile field starts empty, gender is UNKNOWN, and the image getter returns an
 * empty string. No setters exist, so an instance never changes after construction and always
 * reports itself as not logged in.
 */
package com.vallaren.miss.universe.missu.login.model.user;

public class GuestUser  implements IUserModel {

    private String mSessionToken;
    private String mEmail;
    private String mDisplayName;
    private String mFirstName;
    private String mLastName;
    private Gender mGender;
    private boolean mIsUserLoggedIn;
    private final String mUserId;

    public GuestUser(String sessionToken, String userId) {
        this.mSessionToken = sessionToken;
        this.mEmail = "";
        this.mDisplayName = "";
        this.mFirstName = "";
        this.mLastName = "";
        this.mGender = Gender.UNKNOWN;
        // Stays false because no method writes the flag again; callers tell guests apart from
        // logged-in users through isLoggedIn.
        this.mIsUserLoggedIn = false;
        this.mUserId = userId;
    }

    @Override
    public String getSessionToken() {
        return mSessionToken;
    }

    @Override
    public String getUserEmail() {
        return mEmail;
    }

    @Override
    public String getUserDisplayName() {
        return mDisplayName;
    }

    @Override
    public String getUserFirstName() {
        return mFirstName;
    }

    @Override
    public String getUserLastName() {
        return mLastName;
    }

    @Override
    public Gender getGender() {
        return mGender;
    }

    @Override
    public String getImage() {
        // Guests carry no image field, so callers get an empty string here, never null.
        return "";
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public boolean isLoggedIn() {
        return mIsUserLoggedIn;
    }

    @Override
    public String toString() {
        return "GuestUser{" +
                "mUserId='" + mUserId + '\'' +
                ", mSessionToken='" + mSessionToken + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mGender=" + mGender +
                ", mIsUserLoggedIn=" + mIsUserLoggedIn +
                '}';
    }

}
