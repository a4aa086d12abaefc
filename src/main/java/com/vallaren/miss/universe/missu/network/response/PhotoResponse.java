package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

/*
Class represent the Photo model in item Gallery or item in the photoList.
 */
public class PhotoResponse {

    /*
   The photo id.
    */
    @SerializedName("id")
    private String mId;

    /*
    The photo description.
     */
    @SerializedName("description")
    private String mDescription;

    /*
   The photo name.
    */
    @SerializedName("name")
    private String mName;

    /*
   The photo URL from the remote server.
    */
    @SerializedName("image_url")
    private String mImageUrl;


    /*
  The photo gallery id if the photo exist under Galleries item.
   */
    @SerializedName("gallery_id")
    private String mGalleryId;

    /*
    The Media type of item.
    */
    @SerializedName("type")
    private String mMediaType;

    @SerializedName("img_width")
    private int mImageWidth;

    @SerializedName("img_height")
    private int mImageHeight;


    /*
  The explorer item likes counter.
   */
    @SerializedName("likes_counter")
    private int mLikes;

    @SerializedName("image_url_details")
    private ImageExtra mImageUrlDestails;


    public int getLikes() {
        return mLikes;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public ImageExtra getImageUrlExtras() {
        return mImageUrlDestails;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getGalleryId() {
        return mGalleryId;
    }

    @Override
    public String toString() {
        return "PhotoResponse{" +
                "mId=" + mId +
                ", mDescription='" + mDescription + '\'' +
                ", mName='" + mName + '\'' +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mMediaType='" + mMediaType + '\'' +
                ", mImageWidth=" + mImageWidth +
                ", mImageHeight=" + mImageHeight +
                '}';
    }
}
