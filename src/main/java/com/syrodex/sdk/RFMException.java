/*
 * An error of the SDK's API, with its code.
 */
package com.syrodex.sdk;

public class RFMException extends Exception {

    public static final int CACHE_ERROR = 1;
    public static final String CACHE_ERROR_DETAIL = "The ad was requested neither as a cacheable ad nor as an interstitial";

    public RFMException(int code, String detail) {
        super("RFM error " + code + ": " + detail);
    }
}
