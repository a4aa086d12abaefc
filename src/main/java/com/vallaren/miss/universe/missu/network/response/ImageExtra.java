package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

/*
Class represent the Image extra details from Remote server
 */
public class ImageExtra {

    /*
   The CloudinaryId for downloading the image from the Cloud.
    */
    @SerializedName("cloudinary_id")
    private String mCloudinaryId;

    public String getCloudinaryId() {
        return mCloudinaryId;
    }
}
