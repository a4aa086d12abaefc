/*
 * Callbacks for a user fetch: success delivers the model with its login details, while server-down
 * and failure with a message are reported separately.
 */
package com.vallaren.miss.universe.missu.login.model.user;

import com.vallaren.miss.universe.missu.login.model.loginDetails.BaseLoginDetails;

public interface OnUserModelFetchingListener {

    void onServerIsDown();

    void onUserDetailsArrived(IUserModel userModel, BaseLoginDetails loginDetails);

    void onUserDetailsFetchingFailed(String errorMessage);

    void onThirdPartyLoginSucceeded();
}
