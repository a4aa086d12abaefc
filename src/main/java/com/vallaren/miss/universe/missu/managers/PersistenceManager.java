/*
 * Keeps session data in SecurePreferences under fixed keys: login details, the user model, the JWT
 * and push tokens, a locally generated id and a first-launch flag. initInstance must be called
 * with a Context before getInstance, which otherwise only logs an error and returns null. Each
 * stored object has a companion key, the login type string or the logged-in flag, that the
 * matching getter reads to choose which concrete class to restore. logout removes every session
 * key, including the legacy one, and clears likes, but leaves the first-launch flag in place.
 */
package com.vallaren.miss.universe.missu.managers;

import android.content.Context;
import android.text.TextUtils;

import com.vallaren.miss.universe.missu.likes.managers.LikesManager;
import com.vallaren.miss.universe.missu.login.model.loginDetails.BaseLoginDetails;
import com.vallaren.miss.universe.missu.login.model.loginDetails.EmailLoginDetails;
import com.vallaren.miss.universe.missu.login.model.loginDetails.FacebookLoginDetails;
import com.vallaren.miss.universe.missu.login.model.loginDetails.GuestLoginDetails;
import com.vallaren.miss.universe.missu.login.model.loginDetails.TwitterLoginDetails;
import com.vallaren.miss.universe.missu.login.model.user.GuestUser;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.login.model.user.LoggedInUserModel;
import com.vallaren.miss.universe.missu.utils.SecurePreferences;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.util.UUID;

public class PersistenceManager {
    private static final String PREF_LOGIN_DETAILS = "pref.LOGIN_DETAILS";
    private static final String PREF_LOGIN_DETAILS_TYPE = "pref.LOGIN_DETAILS_TYPE";
    private static final String PREF_LOCAL_USER_UNIQUE_ID = "pref.LOCAL_USER_UNIQUE_ID";
    private static final String PREF_USER_MODEL = "pref.USER_MODEL";
    private static final String PREF_IS_USER_LOGGED_IN_V2 = "pref.IS_USER_LOGGED_IN_V2";
    private static final String PREF_JWT_TOKEN = "pref.PREF_JWT_TOKEN";
    //pref to be deleted when updating from old versions of App
    private static final String PREF_IS_USER_LOGGED_IN = "pref.IS_USER_LOGGED_IN";

    private static final String PREF_FIRST_TIME_LAUNCH = "pref.FIRST_TIME_LAUNCH";

    private static final String PREF_PUSH_TOKEN = "pref.PREF_PUSH_TOKEN";

    private static PersistenceManager msInstance;

    /**
     * Every method here goes through SecurePreferences, so it has to be initialised by this
     * constructor first.
     */
    private PersistenceManager(Context context) {
        SecurePreferences.initInstance(context);
    }

    public static PersistenceManager initInstance(Context context) {
        // Later calls return the first instance and their Context is ignored.
        if (msInstance == null) {
            msInstance = new PersistenceManager(context);
        }

        return msInstance;
    }

    public static PersistenceManager getInstance() {
        if (msInstance == null) {
            Log.e("getInstance(), fail, PersistenceManager is not init");
        }

        return msInstance;
    }

    public void logout() {
        SecurePreferences.getInstance().removeValue(PREF_JWT_TOKEN);
        SecurePreferences.getInstance().removeValue(PREF_IS_USER_LOGGED_IN);
        SecurePreferences.getInstance().removeValue(PREF_IS_USER_LOGGED_IN_V2);
        SecurePreferences.getInstance().removeValue(PREF_LOCAL_USER_UNIQUE_ID);
        SecurePreferences.getInstance().removeValue(PREF_LOGIN_DETAILS);
        SecurePreferences.getInstance().removeValue(PREF_LOGIN_DETAILS_TYPE);
        SecurePreferences.getInstance().removeValue(PREF_PUSH_TOKEN);
        SecurePreferences.getInstance().removeValue(PREF_USER_MODEL);
        // Likes held by LikesManager are cleared with the stored keys so they do not outlive the
        // session.
        LikesManager.getInstance().clearLikes();
    }

    public void saveLoginDetails(BaseLoginDetails loginDetails) {
        SecurePreferences.getInstance().setObject(PREF_LOGIN_DETAILS, loginDetails);
        // loginDetails must not be null, since its type is read here; the type is what
        // getLoginDetails switches on to pick the class to rebuild.
        SecurePreferences.getInstance().setString(PREF_LOGIN_DETAILS_TYPE, loginDetails.getLoginDetailsType());
    }

    public boolean hasInvalidLoginDetails() {
        // Only the legacy key is checked, not the V2 flag that saveUserModel writes.
        return SecurePreferences.getInstance().getBoolean(PREF_IS_USER_LOGGED_IN, false);
    }

    public BaseLoginDetails getLoginDetails() {
        String loginDetailsType = SecurePreferences.getInstance().getString(PREF_LOGIN_DETAILS_TYPE);

        // A missing or empty type, or one matching no case, returns null, as happens before any
        // login or after logout.
        if (!TextUtils.isEmpty(loginDetailsType)) {
            switch (loginDetailsType) {
                case BaseLoginDetails.LoginDetailsType.TWITTER_LOGIN:
                    return SecurePreferences.getInstance().getObject(PREF_LOGIN_DETAILS, TwitterLoginDetails.class);
                case BaseLoginDetails.LoginDetailsType.FACEBOOK_LOGIN:
                    return SecurePreferences.getInstance().getObject(PREF_LOGIN_DETAILS, FacebookLoginDetails.class);
                case BaseLoginDetails.LoginDetailsType.EMAIL_LOGIN:
                    return SecurePreferences.getInstance().getObject(PREF_LOGIN_DETAILS, EmailLoginDetails.class);
                case BaseLoginDetails.LoginDetailsType.GUEST_LOGIN:
                    return SecurePreferences.getInstance().getObject(PREF_LOGIN_DETAILS, GuestLoginDetails.class);
                default:
                    break;
            }
        }

        return null;
    }

    public void saveUserModel(IUserModel userModel) {
        SecurePreferences.getInstance().setObject(PREF_USER_MODEL, userModel);
        // Whether the stored object is later read back as LoggedInUserModel or GuestUser depends
        // on this flag.
        SecurePreferences.getInstance().setBoolean(PREF_IS_USER_LOGGED_IN_V2, userModel.isLoggedIn());
    }

    public IUserModel getUserModel() {
        // The flag defaults to false, so when none is stored the saved model is read as a
        // GuestUser.
        boolean isUserLoggedIn = SecurePreferences.getInstance().getBoolean(PREF_IS_USER_LOGGED_IN_V2, false);

        IUserModel userModel;
        if(isUserLoggedIn) {
            userModel = SecurePreferences.getInstance().getObject(PREF_USER_MODEL, LoggedInUserModel.class);
        } else {
            userModel = SecurePreferences.getInstance().getObject(PREF_USER_MODEL, GuestUser.class);
        }

        return userModel;
    }

    public void saveFirstTimeLaunch() {
        SecurePreferences.getInstance().setBoolean(PREF_FIRST_TIME_LAUNCH, true);
    }

    public boolean getIsFirstTimeLaunched() {
        return SecurePreferences.getInstance().getBoolean(PREF_FIRST_TIME_LAUNCH, false);
    }

    public String getLocalUserUniqueID() {
        // Created on the first request and reused afterwards; logout removes it, so the next call
        // after logout stores a fresh UUID.
        if (!SecurePreferences.getInstance().containsKey(PREF_LOCAL_USER_UNIQUE_ID)) {
            SecurePreferences.getInstance().setString(PREF_LOCAL_USER_UNIQUE_ID, UUID.randomUUID().toString());
        }

        return SecurePreferences.getInstance().getString(PREF_LOCAL_USER_UNIQUE_ID, null);
    }

    public void savePushToken(String pushToken) {
        SecurePreferences.getInstance().setString(PREF_PUSH_TOKEN, pushToken);
    }

    public String getPushToken() {
        // Defaults to an empty string rather than null when no push token has been saved.
        return SecurePreferences.getInstance().getString(PREF_PUSH_TOKEN, "");
    }

    public void setJwtToken(String jwtToken) {
        SecurePreferences.getInstance().setString(PREF_JWT_TOKEN, jwtToken);
    }

    public void clearJwtToken() {
        // Writes null under the key instead of removing it the way logout does.
        SecurePreferences.getInstance().setString(PREF_JWT_TOKEN, null);
    }

    public String getJwtToken() {
        return SecurePreferences.getInstance().getString(PREF_JWT_TOKEN, null);
    }
}
