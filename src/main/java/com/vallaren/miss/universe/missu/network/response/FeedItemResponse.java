/*
 * Describes one feed card parsed by Gson: an id, item type and source enums, text fields, a
 * landscape image with its details object, a like count and image size. Most String getters
 * replace a null field with "" and the enum getters replace null with NONE, so display code can
 * read them without null checks. getLandscapeImageUrlImageExtra is the exception and can still
 * return null. Numeric fields stay 0 when their keys are missing.
 */
package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

/*
  Model class for Feed landscape item.
 */
public class FeedItemResponse {

    /*
    The id feed item.
     */
    @SerializedName("id")
    private String mId;

    /*
    The Type of Feed item.
     */
    @SerializedName("type")
    private ItemType mType;

    /*
    The image url of landscape feed card
     */
    @SerializedName("image_url")
    private String mLandscapeImageUrl;

    @SerializedName("image_url_details")
    private ImageExtra mLandscapeImageUrlImageExtra;

    /*
   Feed item title.
    */
    @SerializedName("title")
    private String mTitle;

    @SerializedName("link")
    private String mLink;

    /*
    Feed item category title.
    */
    @SerializedName("category")
    private String mCategory;

    /*
   The Source if feed type was {@link SourceType}.
    */
    @SerializedName("source")
    private SourceType mSource;

    /*
  The media id if feed item have platform media provider
   */
    @SerializedName("media_id")
    private String mMediaId;

    /*
    The feed item description.
     */
    @SerializedName("description")
    private String mDescription;

    /*
    The creation item date.
     */
    @SerializedName("created_date")
    private String mItemDate;

    /*
   The explorer item likes counter.
    */
    @SerializedName("likes_counter")
    private int mLikes;

    /**
     * Width and height stay 0 when the server omits them, so a caller computing an aspect ratio
     * from them has to handle a zero height.
     */
    @SerializedName("img_width")
    private int mImageWidth;

    @SerializedName("img_height")
    private int mImageHeight;

    /*
   Possible value for source type.
    */
    public enum SourceType {
        @SerializedName("youtube")
        YOUTUBE,
        @SerializedName("fb")
        FACEBOOK,
        @SerializedName("tw")
        TWITTER,
        @SerializedName("ig")
        INSTAGRAM,
        /**
         * NONE has no serialized alias and is the fallback getSource() returns for a missing or
         * unmatched source.
         */
        NONE
    }

    /*
   Possible value for item type.
    */
    public enum ItemType {
        /**
         * Example: "type":"video" maps to VIDEOS, while "type":"podcast" matches no constant,
         * becomes null, and getType() returns NONE.
         */
        @SerializedName("news")
        NEWS,
        @SerializedName("photos")
        PHOTOS,
        @SerializedName("video")
        VIDEOS,
        @SerializedName("social")
        SOCIAL,
        NONE
    }


    public int getLikes() {
        return mLikes;
    }

    public String getId() {
        return mId == null ? "" : mId;
    }

    public ItemType getType() {
        return mType == null ? ItemType.NONE : mType;
    }

    public String getTitle() {
        return mTitle == null ? "" : mTitle;
    }

    public String getLink() {
        return mLink == null ? "" : mLink;
    }

    public String getCategory() {
        return mCategory == null ? "" : mCategory;
    }

    public SourceType getSource() {
        return mSource == null ? SourceType.NONE : mSource;
    }

    public String getMediaId() {
        return mMediaId == null ? "" : mMediaId;
    }

    public String getLandscapeImageUrl() {
        return mLandscapeImageUrl == null ? "" : mLandscapeImageUrl;
    }

    public String getDescription() {
        return mDescription == null ? "" : mDescription;
    }

    public String getItemDate() {
        return mItemDate == null ? "" : mItemDate;
    }

    /**
     * Unlike the String getters, this returns the field as is, so it is null when
     * "image_url_details" is absent.
     */
    public ImageExtra getLandscapeImageUrlImageExtra() {
        return mLandscapeImageUrlImageExtra;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }


    @Override
    public String toString() {
        return "FeedItemResponse{" +
                "mId='" + mId + '\'' +
                ", mType=" + mType +
                ", mLandscapeImageUrl='" + mLandscapeImageUrl + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mLink='" + mLink + '\'' +
                ", mCategory='" + mCategory + '\'' +
                ", mSource=" + mSource +
                ", mMediaId='" + mMediaId + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mItemDate='" + mItemDate + '\'' +
                ", mLikes='" + mLikes + '\'' +
                '}';
    }
}
