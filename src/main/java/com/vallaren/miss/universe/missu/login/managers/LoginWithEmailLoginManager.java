/*
 * Wraps three requests of the shared RequestManager, email registration, email login and
 * forgot-password, and relays each response callback one-to-one to a caller listener. Registration
 * and login return an IUserModel, and forgot-password returns a message string. Failures keep both
 * forms the request layer reports, a message alone or a message with an error code, and each maps
 * to its own onLoginFailed overload.
 */
package com.vallaren.miss.universe.missu.login.managers;

import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.network.OnRegistrationResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;

public class LoginWithEmailLoginManager {
    public interface onLoginStatusChangedListener {
        void onLoginWithEmailSucceeded(IUserModel userModel);
        void onLoginFailed(String errorMessage);
    }

    /**
     * This sub-interface adds an onLoginFailed overload that carries the error code. register and
     * login accept only this sub-interface, so their listeners must implement both failure
     * overloads.
     */
    public interface onLoginWithEmailStatusChangedListener extends onLoginStatusChangedListener {
        void onLoginFailed(String error, int errorCode);
    }

    public interface onForgotPasswordStatusChangedListener {
        void onForgotPasswordSucceeded(String message);
        void onLoginFailed(String errorMessage);
    }

    /**
     * Forgot-password failures reuse the onLoginFailed name, with the coded overload added here.
     * forgotPassword accepts only this sub-interface.
     */
    public interface onForgotPasswordStatusCodeChangedListener extends onForgotPasswordStatusChangedListener {
        void onLoginFailed(String errorMessage, int errorCode);
    }

    /**
     * register and login differ only in which RequestManager call they make. Both deliver the same
     * three callbacks.
     */
    public void register(String email, String password, final onLoginWithEmailStatusChangedListener onLoginStatusChangedListener) {
        RequestManager.getInstance().registerWithEmail(email, password, new OnRegistrationResponseListener<IUserModel>() {
            @Override
            public void onRequestSucceed(IUserModel userModel) {
                onLoginStatusChangedListener.onLoginWithEmailSucceeded(userModel);
            }

            @Override
            public void onRequestFailed(String error) {
                onLoginStatusChangedListener.onLoginFailed(error);
            }

            // Unlike GuestLoginManager, every error code, logic errors included, is passed to the
            // caller unfiltered.
            @Override
            public void onRequestFailed(String error, int errorCode) {
                onLoginStatusChangedListener.onLoginFailed(error,errorCode);
            }
        });
    }

    public void login(String email, String password, final onLoginWithEmailStatusChangedListener onLoginStatusChangedListener) {
        RequestManager.getInstance().loginWithEmail(email, password, new OnRegistrationResponseListener<IUserModel>() {
            @Override
            public void onRequestSucceed(IUserModel userModel) {
                onLoginStatusChangedListener.onLoginWithEmailSucceeded(userModel);
            }

            @Override
            public void onRequestFailed(String error) {
                onLoginStatusChangedListener.onLoginFailed(error);
            }

            @Override
            public void onRequestFailed(String error, int errorCode) {
                onLoginStatusChangedListener.onLoginFailed(error,errorCode);
            }
        });
    }

    /**
     * On success the listener receives the server's message string instead of a user model.
     */
    public void forgotPassword(String email, final onForgotPasswordStatusCodeChangedListener onForgotPasswordStatusChangedListener) {
        RequestManager.getInstance().forgotPassword(email, new OnRegistrationResponseListener<String>() {
            @Override
            public void onRequestSucceed(String message) {
                onForgotPasswordStatusChangedListener.onForgotPasswordSucceeded(message);
            }

            @Override
            public void onRequestFailed(String error) {
                onForgotPasswordStatusChangedListener.onLoginFailed(error);
            }

            @Override
            public void onRequestFailed(String error, int errorCode) {
                onForgotPasswordStatusChangedListener.onLoginFailed(error,errorCode);
            }
        });
    }
}
