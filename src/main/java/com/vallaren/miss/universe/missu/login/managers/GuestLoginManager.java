/*
 * Sends a guest login request for a device identifier through the shared RequestManager and turns
 * its three response callbacks into the three outcomes of onLoginStatusChangedListener. On success
 * the user model is passed on. A failure with only a message passes that message on. A failure
 * with a code reports the server as down, unless the code is the logic-error code.
 */
package com.vallaren.miss.universe.missu.login.managers;

import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.network.OnRegistrationResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.network.ResponseCallbackWrapper;

public class GuestLoginManager {
    public interface onLoginStatusChangedListener {
        void onGuestLoginSucceeded(IUserModel userModel);
        void onLoginFailed(String errorMessage);
        void onServerIsDown();
    }

    public void loginAsGuest(String deviceUdid, final onLoginStatusChangedListener onLoginStatusChangedListener) {
        RequestManager.getInstance().guestLogin(deviceUdid, new OnRegistrationResponseListener<IUserModel>() {
            @Override
            public void onRequestSucceed(IUserModel userModel) {
                onLoginStatusChangedListener.onGuestLoginSucceeded(userModel);
            }

            @Override
            public void onRequestFailed(String error) {
                onLoginStatusChangedListener.onLoginFailed(error);
            }

            @Override
            public void onRequestFailed(String error, int errorCode) {
                if(onLoginStatusChangedListener != null) {
                    // A logic-error code produces no further callback here.
                    switch (errorCode) {
                        case ResponseCallbackWrapper.LOGIC_ERROR_RESPONSE_CODE:
                            // the server's message has been handed on already
                            break;
                        // Every code other than the logic-error code is treated as the server
                        // being unreachable.
                        default:
                            onLoginStatusChangedListener.onServerIsDown();
                            break;
                    }
                }
            }
        });
    }
}
