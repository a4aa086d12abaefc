/*
 * Drives a Facebook login through the Facebook SDK and turns its outcome into calls on the shared
 * listener. The constructor initializes the SDK, builds a callback manager and registers one
 * callback with the SDK's login manager. login stores the listener and starts the permission
 * dialog from a fragment. The host must pass its activity results to onActivityResult so the
 * callback manager can deliver them to that callback. On SDK success the access token is sent to
 * the app's server, and its reply becomes a user model plus FacebookLoginDetails holding that
 * token.
 */
package com.vallaren.miss.universe.missu.login.wrappers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.vallaren.miss.universe.missu.application.MissUApplication;
import com.vallaren.miss.universe.missu.login.model.loginDetails.FacebookLoginDetails;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.login.model.user.OnUserModelFetchingListener;
import com.vallaren.miss.universe.missu.network.OnRegistrationResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class FacebookLoginWrapper extends BaseLoginWrapper {


    private static final String PUBLIC_PROFILE_PERMISSION = "public_profile";
    private static final String EMAIL_PERMISSION = "email";
    private static final String USER_LIKES_PERMISSION = "user_likes";


    /**
     * Read permissions requested on every login, filled in the constructor as email,
     * public_profile and user_likes.
     */
    private List<String> mPermissions = new ArrayList<>();
    private final CallbackManager mCallbackManager;

    public FacebookLoginWrapper() {
        /**
         * LoginBehaviour wrapper to facebook sdk
         */
        mPermissions.add(EMAIL_PERMISSION);
        mPermissions.add(PUBLIC_PROFILE_PERMISSION);
        mPermissions.add(USER_LIKES_PERMISSION);

        // The SDK is initialized with the application context before the callback manager is
        // created and the login manager is used.
        FacebookSdk.sdkInitialize(MissUApplication.getContext());
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // If the user declined any permission during this attempt, the attempt
                        // counts as a failure: it is reported with an empty reason and the server
                        // is not called.
                        if (loginResult.getRecentlyDeniedPermissions().size() > 0) {
                            if (mOnUserModelFetchingListener != null) {
                                mOnUserModelFetchingListener.onUserDetailsFetchingFailed("");
                            }
                        } else {
                            // The listener hears that the Facebook step succeeded before the
                            // server round trip starts, so the same attempt may report a success
                            // and later a failure.
                            if (mOnUserModelFetchingListener != null) {
                                mOnUserModelFetchingListener.onThirdPartyLoginSucceeded();
                            }
                            requestUserDetails(loginResult);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("Login to facebook canceled");
                        if (mOnUserModelFetchingListener != null) {
                            mOnUserModelFetchingListener.onUserDetailsFetchingFailed("");
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d("Login to facebook failed");
                        if (mOnUserModelFetchingListener != null) {
                            mOnUserModelFetchingListener.onUserDetailsFetchingFailed("");
                        }
                    }
                });
    }

    /**
     * Sends the Facebook access token string to the server; the same token is kept in the
     * FacebookLoginDetails passed along with the returned user model.
     */
    private void requestUserDetails(LoginResult loginResult) {
        final String facebookSessionToken = loginResult.getAccessToken().getToken();

        RequestManager.getInstance().loginWithFacebook(facebookSessionToken,
                new OnRegistrationResponseListener<IUserModel>() {
                    @Override
                    public void onRequestSucceed(IUserModel result) {
                        Log.d("Login to facebook succeeded");
                        FacebookLoginDetails facebookLoginDetails =
                                new FacebookLoginDetails(facebookSessionToken);
                        if (mOnUserModelFetchingListener != null) {
                            mOnUserModelFetchingListener.onUserDetailsArrived(result, facebookLoginDetails);
                        }
                    }

                    @Override
                    public void onRequestFailed(String reason) {
                        Log.d("Login to facebook failed");
                        if (mOnUserModelFetchingListener != null) {
                            mOnUserModelFetchingListener.onUserDetailsFetchingFailed(reason);
                        }
                    }

                    // When an error code is given, only codes other than HTTP 400 reach the
                    // listener, as onServerIsDown; a 400 produces no listener call here.
                    @Override
                    public void onRequestFailed(String reason, int errorCode) {
                        if (mOnUserModelFetchingListener != null && errorCode != HttpURLConnection.HTTP_BAD_REQUEST) {
                            mOnUserModelFetchingListener.onServerIsDown();
                        }
                    }
                });
    }


    /**
     * The listener is stored before the SDK call so that callbacks triggered by the login dialog
     * can reach it.
     */
    public void login(Fragment callingFragment,
                      @NonNull OnUserModelFetchingListener onUserModelFetchingListener) {
        mOnUserModelFetchingListener = onUserModelFetchingListener;
        if (AccessToken.getCurrentAccessToken() != null) {
            // Force logout if user is already logged in with Facebook.
            LoginManager.getInstance().logOut();
        }
        LoginManager.getInstance().logInWithReadPermissions(callingFragment, mPermissions);
    }


    /**
     * Must be called from the host's onActivityResult; without it the registered callback never
     * runs and the listener is never notified.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs a Base64 SHA digest of each signing certificate of the package named in the call, one
     * line per signature; a failed lookup or digest is only logged.
     */
    public static void printHashKeyToLogCat(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.vallaren.miss.universe.missu",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("Facebook HashKey: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.d("Facebook HashKey loading failed");
        }
    }
}
