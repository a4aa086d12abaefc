/*
 * Runs an email login by opening LoginWithEmailActivity for a result and turning the returned
 * email, session token, password and user id into a user model and EmailLoginDetails. It keeps its
 * own listener field rather than the one in BaseLoginWrapper. The caller must forward activity
 * results to onActivityResult.
 */
package com.vallaren.miss.universe.missu.login.wrappers;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.vallaren.miss.universe.missu.login.activities.LoginWithEmailActivity;
import com.vallaren.miss.universe.missu.login.model.loginDetails.EmailLoginDetails;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.login.model.user.OnUserModelFetchingListener;
import com.vallaren.miss.universe.missu.login.model.user.UserModelFactory;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class LoginWithEmailWrapper {

    private static final int LOGIN_WITH_EMAIL_REQUEST_CODE = 1000;

    private OnUserModelFetchingListener mOnUserModelFetchingListener;

    public void login(Fragment callingFragment,
                      @NonNull OnUserModelFetchingListener onUserModelFetchingListener) {

        Intent intent = LoginWithEmailActivity.getIntent(callingFragment.getActivity());
        callingFragment.startActivityForResult(intent, LOGIN_WITH_EMAIL_REQUEST_CODE);
        mOnUserModelFetchingListener = onUserModelFetchingListener;
    }

    /**
     * Only request code 1000 is handled; a non-OK result is logged and the listener is not called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LOGIN_WITH_EMAIL_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    onLoginWithEmailActivityResultOk(data);
                } else {
                    Log.d("Result canceled");
                }
                break;
            }

            default:
                break;
        }
    }

    private void onLoginWithEmailActivityResultOk(Intent data) {
        String email = (String) data.getExtras().get(LoginWithEmailActivity.EMAIL_EXTRA);
        String sessionToken = (String) data.getExtras().get(LoginWithEmailActivity.SESSION_TOKEN_EXTRA);
        String password = (String) data.getExtras().get(LoginWithEmailActivity.PASSWORD_EXTRA);
        String userId = (String) data.getExtras().get(LoginWithEmailActivity.USER_ID_EXTRA);

        // An empty or missing email or session token ends here silently, so the listener gets
        // neither details nor a failure. The password and user id are not checked.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(sessionToken)) {
            // The user model comes from UserModelFactory, while the password goes only into
            // EmailLoginDetails.
            IUserModel userModel = new UserModelFactory().getUserModel(userId, sessionToken, email);
            EmailLoginDetails emailLoginDetails = new EmailLoginDetails(email, password);
            if (mOnUserModelFetchingListener != null) {
                mOnUserModelFetchingListener.onUserDetailsArrived(userModel, emailLoginDetails);
            }
        }
    }
}
