/*
 * Routes each login method (Facebook, Twitter, email and guest) through its own wrapper. All
 * successful results go to one private handler, which stores the user in AccountManager, sends
 * analytics and then notifies the caller. Each public login method builds an
 * OnUserModelFetchingListener that forwards the wrapper's outcome to the caller's
 * OnUserLogInStatusListener. The host must forward activity results to onActivityResult, which
 * hands them to every wrapper. The static logout clears the account and restarts at the splash
 * screen.
 */
package com.vallaren.miss.universe.missu.login.managers;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.vallaren.miss.universe.missu.activities.SplashActivity;
import com.vallaren.miss.universe.missu.login.fragments.WelcomeLoginFragment;
import com.vallaren.miss.universe.missu.login.model.loginDetails.BaseLoginDetails;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.login.model.user.OnUserModelFetchingListener;
import com.vallaren.miss.universe.missu.login.wrappers.FacebookLoginWrapper;
import com.vallaren.miss.universe.missu.login.wrappers.GuestLoginWrapper;
import com.vallaren.miss.universe.missu.login.wrappers.LoginWithEmailWrapper;
import com.vallaren.miss.universe.missu.login.wrappers.TwitterLoginWrapper;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class LoginManager {
    /**
     * The wrappers are created once per LoginManager and reused, so a result passed to
     * onActivityResult reaches the same wrapper instance that began the login.
     */
    private final FacebookLoginWrapper mFacebookLoginWrapper;
    private final TwitterLoginWrapper mTwitterLoginWrapper;
    private final LoginWithEmailWrapper mLoginWithEmailWrapper;
    private final GuestLoginWrapper mGuestLoginWrapper;

    /**
     * These are the outcomes the caller receives. onThirdPartyLoginSucceeded is forwarded only for
     * Facebook and Twitter, because the email and guest listeners leave it empty.
     */
    public interface OnUserLogInStatusListener {
        void onUserLogInSucceeded();
        void onUserLogInFailed(String errorMessage);
        void onThirdPartyLoginSucceeded();
        void onServerIsDown();
    }

    public LoginManager() {
        mFacebookLoginWrapper = new FacebookLoginWrapper();
        mTwitterLoginWrapper = new TwitterLoginWrapper();
        mLoginWithEmailWrapper = new LoginWithEmailWrapper();
        mGuestLoginWrapper = new GuestLoginWrapper();
    }

    /**
     * The details-arrived callback goes through onUserDetailsFetchingSucceeded, so the caller
     * hears onUserLogInSucceeded only after the account has been stored and the analytics sent.
     */
    public void loginWithFacebook(Fragment callingFragment, @NonNull final OnUserLogInStatusListener onUserLogInStatusListener) {
        mFacebookLoginWrapper.login(callingFragment, new OnUserModelFetchingListener() {
            @Override
            public void onUserDetailsArrived(IUserModel userModel, BaseLoginDetails baseLoginDetails) {
                onUserDetailsFetchingSucceeded(userModel, baseLoginDetails, onUserLogInStatusListener);
            }

            @Override
            public void onThirdPartyLoginSucceeded() {
                onUserLogInStatusListener.onThirdPartyLoginSucceeded();
            }

            @Override
            public void onUserDetailsFetchingFailed(String errorMessage) {
                onUserLogInStatusListener.onUserLogInFailed(errorMessage);
            }

            @Override
            public void onServerIsDown() {
                onUserLogInStatusListener.onServerIsDown();
            }
        });
    }

    /**
     * This forwards the same way as the Facebook path, but the wrapper is started from an Activity
     * instead of a Fragment.
     */
    public void loginWithTwitter(Activity callingActivity, @NonNull final OnUserLogInStatusListener onUserLogInStatusListener) {
        mTwitterLoginWrapper.login(callingActivity, new OnUserModelFetchingListener() {
            @Override
            public void onUserDetailsArrived(IUserModel userModel, BaseLoginDetails baseLoginDetails) {
                onUserDetailsFetchingSucceeded(userModel, baseLoginDetails, onUserLogInStatusListener);
            }

            @Override
            public void onThirdPartyLoginSucceeded() {
                onUserLogInStatusListener.onThirdPartyLoginSucceeded();
            }

            @Override
            public void onUserDetailsFetchingFailed(String errorMessage) {
                onUserLogInStatusListener.onUserLogInFailed(errorMessage);
            }

            @Override
            public void onServerIsDown() {
                onUserLogInStatusListener.onServerIsDown();
            }
        });
    }

    public void loginWithEmail(WelcomeLoginFragment callingFragment, @NonNull final OnUserLogInStatusListener onUserLogInStatusListener) {
        mLoginWithEmailWrapper.login(callingFragment, new OnUserModelFetchingListener() {
            @Override
            public void onUserDetailsArrived(IUserModel userModel, BaseLoginDetails baseLoginDetails) {
                onUserDetailsFetchingSucceeded(userModel, baseLoginDetails, onUserLogInStatusListener);
            }

            // Email login has no third-party step, so this callback does nothing.
            @Override
            public void onThirdPartyLoginSucceeded() {
            }

            @Override
            public void onUserDetailsFetchingFailed(String errorMessage) {
                onUserLogInStatusListener.onUserLogInFailed(errorMessage);
            }

            @Override
            public void onServerIsDown() {
                onUserLogInStatusListener.onServerIsDown();
            }
        });
    }

    /**
     * Guest login follows the email path: there is no third-party step, and success goes through
     * the shared handler.
     */
    public void guestLogin(WelcomeLoginFragment callingFragment, final OnUserLogInStatusListener onUserLogInStatusListener) {
        mGuestLoginWrapper.login(callingFragment, new OnUserModelFetchingListener() {
            @Override
            public void onUserDetailsArrived(IUserModel userModel, BaseLoginDetails baseLoginDetails) {
                onUserDetailsFetchingSucceeded(userModel, baseLoginDetails, onUserLogInStatusListener);
            }

            @Override
            public void onThirdPartyLoginSucceeded() {
            }

            @Override
            public void onUserDetailsFetchingFailed(String errorMessage) {
                onUserLogInStatusListener.onUserLogInFailed(errorMessage);
            }

            @Override
            public void onServerIsDown() {
                onUserLogInStatusListener.onServerIsDown();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Facebook wrapper is skipped when the Intent is null. The Twitter, email and
        // guest wrappers receive the result even when data is null.
        if (data != null) {
            mFacebookLoginWrapper.onActivityResult(requestCode, resultCode, data);
        }

        mTwitterLoginWrapper.onActivityResult(requestCode, resultCode, data);
        mLoginWithEmailWrapper.onActivityResult(requestCode, resultCode, data);
        mGuestLoginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters here. The new user is stored in AccountManager before analytics run and before
     * the caller is told of success, so a listener that reads the account sees the new user.
     * baseLoginDetails must not be null, because its type is read directly. For example,
     * EMAIL_LOGIN sends the email-specific event, Facebook and Twitter send the general event, and
     * GUEST_LOGIN sends no login event.
     */
    private void onUserDetailsFetchingSucceeded(IUserModel userModel, BaseLoginDetails baseLoginDetails, OnUserLogInStatusListener onUserLogInStatusListener) {
        AccountManager.getInstance().setNewUser(userModel, baseLoginDetails);
        switch (baseLoginDetails.getLoginDetailsType()) {
            case BaseLoginDetails.LoginDetailsType.FACEBOOK_LOGIN:
                AnalyticsManager.getInstance().sendSuccessfulLoginAnalytics();
                break;
            case BaseLoginDetails.LoginDetailsType.TWITTER_LOGIN:
                AnalyticsManager.getInstance().sendSuccessfulLoginAnalytics();
                break;
            case BaseLoginDetails.LoginDetailsType.EMAIL_LOGIN:
                AnalyticsManager.getInstance().sendSuccessfulEmailLoginAnalytics();
                break;
            case BaseLoginDetails.LoginDetailsType.GUEST_LOGIN:
                break;
        }

        // The people email is set for every login type, guest included, from whatever getUserEmail
        // returns.
        AnalyticsManager.getInstance().setMixPanelPeopleEmail(userModel.getUserEmail());
        Log.d(String.format("onUserDetailsArrived() new User model: %s", userModel));

        onUserLogInStatusListener.onUserLogInSucceeded();
    }

    public static void logout(Activity activity) {
        // Clear the user account, and start over
        AccountManager.getInstance().logout();
        // Starting the splash activity and then finishing this one removes the current activity
        // from the back stack.
        activity.startActivity(SplashActivity.getIntent(activity));
        activity.finish();
    }
}
