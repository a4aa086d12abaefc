/*
 * Records which login method produced a set of credentials, as one of four string constants. Each
 * subclass fixes the value in its constructor, and LoginManager switches on it to choose which
 * analytics event to send.
 */
package com.vallaren.miss.universe.missu.login.model.loginDetails;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseLoginDetails {

    @StringDef({LoginDetailsType.FACEBOOK_LOGIN, LoginDetailsType.TWITTER_LOGIN, LoginDetailsType.EMAIL_LOGIN, LoginDetailsType.GUEST_LOGIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginDetailsType {
        String FACEBOOK_LOGIN = "Facebook";
        String TWITTER_LOGIN = "Twitter";
        String EMAIL_LOGIN = "Email";
        String GUEST_LOGIN = "Guest";
    }

    @LoginDetailsType
    private String mLoginDetailsType;

    public BaseLoginDetails(@LoginDetailsType String loginDetailsType) {
        mLoginDetailsType = loginDetailsType;
    }

    @LoginDetailsType
    public String getLoginDetailsType() {
        return mLoginDetailsType;
    }
}
