/*
 * Carries the fields shared by feed items and writes them to a Parcel. Subclasses add their own
 * fields after these by calling this class's parcel constructor and writeToParcel first. Like
 * state is not stored here: isLiked asks the shared LikesManager by type and id, and setLiked
 * hands the change to a Liker. The like count stays the value given at construction.
 */
package com.vallaren.miss.universe.missu.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallaren.miss.universe.missu.entities.ImageData;
import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;
import com.vallaren.miss.universe.missu.likes.Utilities.Liker;
import com.vallaren.miss.universe.missu.likes.managers.LikesManager;

/**
 * A feed item (article, video or gallery) as the app shows it.
 */
public class BaseFeedModel implements IFeedItem, Parcelable {

    /**
     * Used only when a Parcel names this exact class. Each subclass declares its own CREATOR, so
     * readParcelable rebuilds the right type.
     */
    public static final Parcelable.Creator<BaseFeedModel> CREATOR = new Parcelable.Creator<BaseFeedModel>() {
        @Override
        public BaseFeedModel createFromParcel(Parcel source) {
            return new BaseFeedModel(source);
        }

        @Override
        public BaseFeedModel[] newArray(int size) {
            return new BaseFeedModel[size];
        }
    };

    protected MediaItemType mMediaItemType;
    /**
     * Set once, from the constructor or the parcel. setLiked does not update it.
     */
    protected int mLikes;
    protected String mFeedId;
    protected String mTitle;
    protected String mDescription;
    protected ImageData mImageData;
    protected String mCategory;

    public BaseFeedModel(MediaItemType mediaItemType, int likes, String feedId, String title, String description,
                         ImageData imageData, String category) {
        mMediaItemType = mediaItemType;
        mLikes = likes;
        mFeedId = feedId;
        mTitle = title;
        mDescription = description;
        mImageData = imageData;
        mCategory = category;
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them. Subclasses read their
     * own fields after this returns.
     */
    protected BaseFeedModel(Parcel in) {
        // The enum travels as its ordinal. Inserting or reordering MediaItemType constants changes
        // which constant a written number maps to; for example, 2 is PHOTOS now.
        mMediaItemType = MediaItemType.values()[in.readInt()];
        mLikes = in.readInt();
        mFeedId = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        // writeValue and readValue carry the image with a type tag, which also lets a null image
        // through. The ImageData class loader is needed to find its CREATOR.
        mImageData = (ImageData) in.readValue(ImageData.class.getClassLoader());
        mCategory = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMediaItemType.ordinal());
        dest.writeInt(mLikes);
        dest.writeString(mFeedId);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeValue(mImageData);
        dest.writeString(mCategory);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getId() {
        return mFeedId;
    }

    @Override
    public MediaItemType getMediaItemType() {
        return mMediaItemType;
    }

    @Override
    public boolean isLiked() {
        return LikesManager.getInstance().isItemLiked(getMediaItemType(), getId());
    }

    @Override
    public void setLiked(boolean isLiked) {
        new Liker(this).like(isLiked);
    }

    @Override
    public int getLikeCount() {
        return mLikes;
    }

    @Override
    public String getName() {
        return mTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCategory() {
        return mCategory;
    }

    public ImageData getImageData() {
        return mImageData;
    }
}
