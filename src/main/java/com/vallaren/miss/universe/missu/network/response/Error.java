package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

/*
  Class represent the backend Error.
 */
public class Error {

    /*
      Human readable error message.
     */
    @SerializedName("message")
    private String mMessage;

    /*
     Optional details array.
    */
    @SerializedName("details")
    private String[] mDetails;

    public String getMessage() {
        return mMessage;
    }

    public String[] getDetails() {
        return mDetails;
    }

    /*
     The first detail; without the optional details, the message.
    */
    public String getFirstDetailOrMessage() {
        return mDetails != null && mDetails.length > 0 ? mDetails[0] : mMessage;
    }
}
