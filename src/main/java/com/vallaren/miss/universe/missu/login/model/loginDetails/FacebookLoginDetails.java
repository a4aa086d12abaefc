/*
 * Carries the Facebook session token for a login, tagged FACEBOOK_LOGIN so that LoginManager sends
 * the general login analytics event.
 */
package com.vallaren.miss.universe.missu.login.model.loginDetails;

public class FacebookLoginDetails extends BaseLoginDetails {
    private String mFacebookSessionToken;

    public FacebookLoginDetails(String facebookSessionToken) {
        super(LoginDetailsType.FACEBOOK_LOGIN);
        mFacebookSessionToken = facebookSessionToken;
    }

    public String getFacebookSessionToken() {
        return mFacebookSessionToken;
    }
}
