// Stand-in for the Facebook SDK's error type (the sign-in service is not rebuilt here).
package com.facebook;

public class FacebookException extends RuntimeException {
}
