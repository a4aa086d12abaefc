/*
 * Runs a guest login by opening GuestLoginActivity for a result and building a GuestUser from the
 * session token and user id it returns. The caller must forward activity results to
 * onActivityResult, which ignores every request code except its own.
 */
package com.vallaren.miss.universe.missu.login.wrappers;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.vallaren.miss.universe.missu.login.activities.GuestLoginActivity;
import com.vallaren.miss.universe.missu.login.activities.LoginWithEmailActivity;
import com.vallaren.miss.universe.missu.login.model.loginDetails.GuestLoginDetails;
import com.vallaren.miss.universe.missu.login.model.user.GuestUser;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.login.model.user.OnUserModelFetchingListener;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class GuestLoginWrapper extends BaseLoginWrapper {

    /**
     * Differs from the email wrapper's code, 1000, so each wrapper handles only results from its
     * own activity.
     */
    private static final int GUEST_LOGIN_REQUEST_CODE = 1001;

    public void login(Fragment callingFragment,
                      @NonNull OnUserModelFetchingListener onUserModelFetchingListener) {
        // Open the GuestLoginActivity to get login details.
        Intent intent = GuestLoginActivity.getIntent(callingFragment.getActivity());
        callingFragment.startActivityForResult(intent, GUEST_LOGIN_REQUEST_CODE);

        // Setting the listener after starting the activity still works, because the result arrives
        // later through onActivityResult.
        mOnUserModelFetchingListener = onUserModelFetchingListener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GUEST_LOGIN_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    onGuestLoginActivityResultOk(data);
                } else {
                    Log.d("Result canceled");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The user id is read under the key constant from LoginWithEmailActivity and the token under
     * GuestLoginActivity's key; neither value is checked before the GuestUser is built.
     */
    private void onGuestLoginActivityResultOk(Intent data) {
        String sessionToken = (String) data.getExtras().get(GuestLoginActivity.SESSION_TOKEN_EXTRA);
        String userId = (String) data.getExtras().get(LoginWithEmailActivity.USER_ID_EXTRA);

        IUserModel userModel = new GuestUser(sessionToken, userId);
        GuestLoginDetails guestLoginDetails = new GuestLoginDetails();
        if (mOnUserModelFetchingListener != null) {
            mOnUserModelFetchingListener.onUserDetailsArrived(userModel, guestLoginDetails);
        }

    }
}
