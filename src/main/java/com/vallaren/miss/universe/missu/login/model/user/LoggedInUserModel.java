/*
 * Holds the session and profile of a user signed in through a login provider or by email. The two
 * constructors take the same fields in the same order and differ only in gender: one accepts a
 * Gender directly, the other a raw string resolved through Gender.getGender. Fields are set once
 * and only read afterwards. The login flag is fixed at true, so isLoggedIn is what separates these
 * models from guests.
 */
package com.vallaren.miss.universe.missu.login.model.user;

public class LoggedInUserModel implements IUserModel{

    private String mSessionToken;
    private String mEmail;
    private String mDisplayName;
    private String mFirstName;
    private String mLastName;
    private Gender mGender;
    /**
     * Initialized here rather than in the constructors, so both constructors get it; no code
     * writes it again.
     */
    private boolean mIsUserLoggedIn = true;
    private String mImage;
    private String mUserId;

    /**
     * Arguments run session token first, then user id, the reverse of UserModelFactory's
     * plain-string overload, which takes user id first.
     */
    public LoggedInUserModel(String sessionToken, String userId, String email, String displayName, String firstName, String lastName,
                             Gender gender, String image) {
        this.mSessionToken = sessionToken;
        this.mEmail = email;
        this.mDisplayName = displayName;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mGender = gender;
        this.mImage = image;
        this.mUserId = userId;
    }

    public LoggedInUserModel(String sessionToken, String userId, String email, String displayName, String firstName, String lastName,
                             String gender, String image) {
        this.mSessionToken = sessionToken;
        this.mEmail = email;
        this.mDisplayName = displayName;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        // Text such as "female" becomes FEMALE; "Female", null or unrecognised values become
        // UNKNOWN.
        this.mGender = Gender.getGender(gender);
        this.mImage = image;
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
    public boolean isLoggedIn() {
        return mIsUserLoggedIn;
    }

    @Override
    public String getImage() {
        return mImage;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public String toString() {
        return "LoggedInUserModel{" +
                "mSessionToken='" + mSessionToken + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mGender=" + mGender +
                ", mIsUserLoggedIn=" + mIsUserLoggedIn +
                ", mImage='" + mImage + '\'' +
                ", mUserId='" + mUserId + '\'' +
                '}';
    }
}
