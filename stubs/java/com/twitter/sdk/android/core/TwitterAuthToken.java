// Stand-in for Twitter Kit's OAuth token (the sign-in service is not rebuilt here):
// the stand-in's tokens are "tw-<account>" with the secret "tws-<account>", which the server
// stand-in accepts.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
