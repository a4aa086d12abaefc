// Stand-in for Twitter Kit's error type (the sign-in service is not rebuilt here).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
