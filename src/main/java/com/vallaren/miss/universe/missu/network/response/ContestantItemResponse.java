/*
 * Holds one contestant record parsed by Gson from JSON; each field is bound to its key by
 * @SerializedName and returned by a plain getter with no defaulting. Keys absent from the JSON
 * leave String and ImageExtra fields null, ints at 0 and the title holder flag false, so callers
 * must null-check, unlike FeedItemResponse whose getters substitute empty strings. The thumbnail
 * and the mobile banner each come as a URL string plus a separate ImageExtra details object.
 */
package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for contestant's profile API
 */
public class ContestantItemResponse {

    @SerializedName("id")
    private String mId;

    @SerializedName("results")
    private String mResults;            // Results if titleholder.

    @SerializedName("year")
    private int mYear;


    /**
     * The thumbnail URL and its details object arrive under separate keys, so either one can be
     * present without the other.
     */
    @SerializedName("thumbnail_image")
    private String mThumbnailImage;

    @SerializedName("thumbnail_image_details")
    private ImageExtra mThumbnailImageExtra;

    @SerializedName("profile_banner_mobile")
    private String mBannerImage;

    @SerializedName("profile_banner_mobile_details")
    private ImageExtra mProfileBannerImageExtra;

    @SerializedName("display_name")
    private String mDisplayName;

    @SerializedName("region_title")
    private String mRegionTitle;

    @SerializedName("title_holder")
    private boolean mIsTitleholder;

    @SerializedName("super_region_id")
    private String mSuperRegionId;

    @SerializedName("birth_date")
    private String mBirthDate;

    @SerializedName("hometown")
    private String mHomeTown;

    /**
     * Height is kept as text, so any units or formatting reach callers exactly as the server sent
     * them.
     */
    @SerializedName("height")
    private String mHeight;

    @SerializedName("full_bio")
    private String mFullBio;

    @SerializedName("funfact1")
    private String mFirstFunFact;

    @SerializedName("funfact2")
    private String mSecondFunFact;

    @SerializedName("funfact3")
    private String mThirdFunFact;

    @SerializedName("instagram")
    private String mInstagramProfileUrl;

    @SerializedName("facebook")
    private String mFacebookProfileUrl;

    /**
     * Holds the raw string from the "twitter_user" key; nothing here checks whether it is a full
     * URL or only a name.
     */
    @SerializedName("twitter_user")
    private String mTwitterProfileUrl;

    /**
     * Stays 0 when "likes_counter" is missing, which reads the same as a contestant with no likes.
     */
    @SerializedName("likes_counter")
    private int mLikes;  //  Likes.

    public int getLikes() {
        return mLikes;
    }

    public String getId() {
        return mId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getRegionTitle() {
        return mRegionTitle;
    }

    public boolean isTitleholder() {
        return mIsTitleholder;
    }

    public String getBannerImage() {
        return mBannerImage;
    }

    public String getThumbnailImage() {
        return mThumbnailImage;
    }

    public String getResults() {
        return mResults;
    }

    public String getSuperRegionId() {
        return mSuperRegionId;
    }

    public int getYear() { return mYear; }

    public String getHomeTown() {
        return mHomeTown;
    }

    public String getBirthDate() {
        return mBirthDate;
    }

    public String getFullBio() {
        return mFullBio;
    }

    public String getHeight() {
        return mHeight;
    }

    public String getFirstFunFact() {
        return mFirstFunFact;
    }

    public String getSecondFunFact() {
        return mSecondFunFact;
    }

    public String getThirdFunFact() {
        return mThirdFunFact;
    }

    public String getInstagramProfileUrl() {
        return mInstagramProfileUrl;
    }

    public String getTwitterProfileUrl() {
        return mTwitterProfileUrl;
    }

    public String getFacebookProfileUrl() {
        return mFacebookProfileUrl;
    }

    public ImageExtra getThumbnailImageExtra() {
        return mThumbnailImageExtra;
    }

    public ImageExtra getProfileBannerImageExtra() {
        return mProfileBannerImageExtra;
    }
}
