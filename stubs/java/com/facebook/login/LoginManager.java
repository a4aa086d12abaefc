// Stand-in for the Facebook SDK's LoginManager (the sign-in service is not rebuilt here):
// a sign-in completes on the main thread for this install's local Facebook account, made once
// and kept for the install, with the access token "fb-<account>" and every permission granted.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Collections;

import standin.InstallIds;

public class LoginManager {
    public static final String TOKEN_PREFIX = "fb-";
    private static final LoginManager sInstance = new LoginManager();

    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        String account = InstallIds.get(fragment.getContext(), "facebook_account");
        final AccessToken accessToken = new AccessToken(TOKEN_PREFIX + account);
        AccessToken.setCurrentAccessToken(accessToken);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onSuccess(new LoginResult(accessToken, Collections.<String>emptySet()));
                }
            }
        });
    }
}
