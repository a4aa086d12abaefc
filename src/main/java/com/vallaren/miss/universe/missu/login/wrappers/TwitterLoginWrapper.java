/*
 * Drives a Twitter login with TwitterAuthClient and exchanges the resulting session credentials
 * with the app's server for a user model. login authorizes from an activity, then asks Twitter for
 * the user's email. It continues the same way whether that request succeeds or fails, and the
 * email value itself is not used. The listener is passed into each callback from login rather than
 * kept in the inherited field. The caller must forward activity results to onActivityResult so the
 * auth client can finish authorizing.
 */
package com.vallaren.miss.universe.missu.login.wrappers;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.vallaren.miss.universe.missu.login.model.loginDetails.TwitterLoginDetails;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.login.model.user.OnUserModelFetchingListener;
import com.vallaren.miss.universe.missu.network.OnRegistrationResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.net.HttpURLConnection;

public class TwitterLoginWrapper extends BaseLoginWrapper {

    public static final String INVALID_EMAIL_EXECPTION =
            "This user does not have an email address.";

    private TwitterAuthClient mClient;

    public TwitterLoginWrapper() {
        mClient = new TwitterAuthClient();
    }

    public void login(Activity callingActivity,
                      @NonNull final OnUserModelFetchingListener onUserModelFetchingListener) {
        // An authorization failure is reported with an empty reason and no server call.
        mClient.authorize(callingActivity, new Callback<TwitterSession>() {
            @Override
            public void success(final Result<TwitterSession> twitterSessionResult) {

                Log.d("success() login authorize succeeded");
                // Both branches of the email request call requestUserDetails with the authorized
                // session, so a user without an email can still log in.
                mClient.requestEmail(twitterSessionResult.data, new Callback<String>() {
                    @Override
                    public void success(Result<String> result) {
                        Log.d("Login to twitter succeeded from wrapper");
                        requestUserDetails(twitterSessionResult, onUserModelFetchingListener);
                    }

                    @Override
                    public void failure(TwitterException e) {
                        Log.d("Login to twitter succeeded from wrapper - but email not confirmed, " +
                                "will continue with twitter login without email");
                        requestUserDetails(twitterSessionResult, onUserModelFetchingListener);
                    }
                });
            }

            @Override
            public void failure(TwitterException e) {
                Log.d("Login to twitter failed from wrapper");
                onUserModelFetchingListener.onUserDetailsFetchingFailed("");
            }
        });
    }

    private void requestUserDetails(final Result<TwitterSession> twitterSessionResult,
                                    @NonNull final OnUserModelFetchingListener onUserModelFetchingListener) {
        // The session's OAuth secret and token are sent to the server and, on success, stored
        // together in TwitterLoginDetails.
        final String twitterSessionSecret = twitterSessionResult.data.getAuthToken().secret;
        final String twitterSessionToken = twitterSessionResult.data.getAuthToken().token;
        RequestManager.getInstance().loginWithTwitter(twitterSessionSecret, twitterSessionToken,
                new OnRegistrationResponseListener<IUserModel>() {
                    @Override
                    public void onRequestSucceed(IUserModel userModel) {
                        Log.d("Login to Twitter succeeded");
                        // Unlike the Facebook flow, onThirdPartyLoginSucceeded is called only
                        // after the server accepts the credentials, immediately before the user
                        // details.
                        onUserModelFetchingListener.onThirdPartyLoginSucceeded();
                        TwitterLoginDetails twitterLoginDetails =
                                new TwitterLoginDetails(twitterSessionSecret, twitterSessionToken);
                        onUserModelFetchingListener.onUserDetailsArrived(userModel, twitterLoginDetails);
                    }

                    @Override
                    public void onRequestFailed(String reason) {
                        Log.d("Login to Twitter failed");
                        onUserModelFetchingListener.onUserDetailsFetchingFailed(reason);
                    }

                    @Override
                    public void onRequestFailed(String reason, int errorCode) {
                        // An HTTP 400 produces no listener call; every other code is reported as
                        // onServerIsDown.
                        if (errorCode != HttpURLConnection.HTTP_BAD_REQUEST) {
                            onUserModelFetchingListener.onServerIsDown();
                        }
                    }
                });
    }

    /**
     * Forwards results to the auth client; without this the authorize callbacks in login never
     * fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mClient.onActivityResult(requestCode, resultCode, data);
    }

}
