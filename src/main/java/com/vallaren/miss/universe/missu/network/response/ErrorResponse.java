/*
 * Error payload pairing a numeric status with a nested Error object; a missing "error" key leaves
 * getError() returning null.
 */
package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

/*
   Represent the error object model class.
 */
public class ErrorResponse {

    @SerializedName("status")
    private int mStatus;

    @SerializedName("error")
    private Error mError;

    public int getStatus() {
        return mStatus;
    }

    public Error getError() {
        return mError;
    }
}
