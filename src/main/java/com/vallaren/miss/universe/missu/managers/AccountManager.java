/*
 * Holds the current user model and login details in memory, restoring them from PersistenceManager
 * when the single instance is built, and keeps analytics and likes in step with them.
 * PersistenceManager must be initialised before initInstance, since the constructor reads from it,
 * and getInstance returns null until initInstance has run. setNewUser swaps in a new user, saves
 * both objects and clears the cached JWT, while logout wipes storage, analytics and the in-memory
 * fields.
 */
package com.vallaren.miss.universe.missu.managers;

import com.vallaren.miss.universe.missu.likes.managers.LikesManager;
import com.vallaren.miss.universe.missu.login.model.loginDetails.BaseLoginDetails;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class AccountManager {
    private static AccountManager msAccountManager;
    private IUserModel mUserModel;
    private BaseLoginDetails mLoginDetails;

    private AccountManager() {
        mUserModel = PersistenceManager.getInstance().getUserModel();
        mLoginDetails = PersistenceManager.getInstance().getLoginDetails();

        // Both stored objects must be present before analytics or likes are touched; on a first
        // launch or after logout both can be null and the manager starts with no user.
        if (mUserModel != null && mLoginDetails != null) {
            updateAnalyticsData();

            if (!isGuestUser()) {
                LikesManager.getInstance().fetchLikes(mUserModel.getSessionToken(), null);
            }
        }
    }

    private void updateAnalyticsData() {
        AnalyticsManager.getInstance().setPlatformUserUniqueId(mUserModel.getUserId());
        AnalyticsManager.getInstance().setLoginType(mLoginDetails.getLoginDetailsType());
    }

    public static void initInstance() {
        if (msAccountManager == null) {
            msAccountManager = new AccountManager();
        } else {
            Log.w("Your trying to instantiate an already initialised instance");
        }
    }

    public static AccountManager getInstance() {
        return msAccountManager;
    }

    public void forceLogoutIfNeeded() {
        // True only while the legacy logged-in flag is still stored, so a session saved by an
        // older build is dropped here.
        if (PersistenceManager.getInstance().hasInvalidLoginDetails()) {
            logout();
        }
    }

    public boolean isUserLoggedIn() {
        return mUserModel != null && mUserModel.isLoggedIn();
    }

    public boolean isGuestUser() {
        // With no model loaded, both this and isUserLoggedIn return false, so one being false does
        // not imply the other is true.
        return mUserModel != null && !mUserModel.isLoggedIn();
    }

    public IUserModel getUserModel() {
        return mUserModel;
    }

    public void setNewUser(IUserModel userModel, BaseLoginDetails loginDetails) {
        mUserModel = userModel;
        mLoginDetails = loginDetails;
        updateAnalyticsData();

        PersistenceManager.getInstance().saveLoginDetails(loginDetails);
        PersistenceManager.getInstance().saveUserModel(userModel);
        // the vote token cached for the session before belongs to its user
        PersistenceManager.getInstance().clearJwtToken();

        // Reads the model assigned above, so likes are fetched only when the new user reports
        // isLoggedIn.
        if (!isGuestUser()) {
            LikesManager.getInstance().fetchLikes(mUserModel.getSessionToken(), null);
        }
    }

    public void logout() {
        PersistenceManager.getInstance().logout();
        AnalyticsManager.getInstance().logout();
        // Cleared after storage so both isUserLoggedIn and isGuestUser report false from here on.
        mUserModel = null;
        mLoginDetails = null;
    }
}
