// Stand-in for Twitter Kit's TwitterAuthClient (the sign-in service is not rebuilt here):
// authorize completes on the main thread for this install's local Twitter account, made once
// and kept for the install, with the token "tw-<account>" and the secret "tws-<account>".
// A local account has no e-mail address, so requestEmail fails.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import standin.InstallIds;

public class TwitterAuthClient {
    public static final String TOKEN_PREFIX = "tw-";
    public static final String SECRET_PREFIX = "tws-";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        String account = InstallIds.get(activity, "twitter_account");
        final TwitterSession session = new TwitterSession(
                new TwitterAuthToken(TOKEN_PREFIX + account, SECRET_PREFIX + account));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<>(session));
            }
        });
    }

    public void requestEmail(TwitterSession session, final Callback<String> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new TwitterException("This user does not have an email address."));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The stand-in signs in without an activity of its own: no activity result is its.
    }
}
