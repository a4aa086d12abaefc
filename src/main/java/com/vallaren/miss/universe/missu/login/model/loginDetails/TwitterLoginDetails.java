/*
 * Carries the Twitter session token and secret, tagged TWITTER_LOGIN.
 */
package com.vallaren.miss.universe.missu.login.model.loginDetails;

public class TwitterLoginDetails extends BaseLoginDetails {
    private String mTwitterSessionToken;
    private final String mTwitterSessionSecret;

    /**
     * The constructor takes the secret first and the token second, the reverse of the field order,
     * so callers must pass them in that order.
     */
    public TwitterLoginDetails(String twitterSessionSecret, String twitterSessionToken) {
        super(LoginDetailsType.TWITTER_LOGIN);
        mTwitterSessionToken = twitterSessionToken;
        mTwitterSessionSecret = twitterSessionSecret;
    }

    public String getTwitterSessionToken() {
        return mTwitterSessionToken;
    }

    public String getTwitterSessionSecret() {
        return mTwitterSessionSecret;
    }
}
