/*
 * Photo item that carries an id, gallery id, name, image data, pixel size, description and like
 * count, and can be passed between components as a Parcelable. Liked state is not stored on the
 * object: isLiked reads it from LikesManager, keyed by PHOTO and the id, and setLiked hands the
 * change to a Liker built around this item. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.vallaren.miss.universe.missu.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.likes.Utilities.Liker;
import com.vallaren.miss.universe.missu.likes.interfaces.Likable;
import com.vallaren.miss.universe.missu.likes.managers.LikesManager;

public class MosaicImageData implements Parcelable, Likable {
    private String mId;
    private String mGalleryId;
    private String mName;
    private int mNumOfLikes;
    private ImageData mImageData;
    private int mWidth;
    private int mHeight;
    private String mImageDescription;
    private int mLikes;

    /**
     * Leaves the description null and the like count zero; use the longer constructor when those
     * are known.
     */
    public MosaicImageData(String id, String galleryId, String name, ImageData imageData, int width, int height) {
        mId = id;
        mGalleryId = galleryId;
        mName = name;
        mImageData = imageData;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getLikeCount() {
        // Returns mLikes, which is set only by the longer constructor and by the parcel.
        return mLikes;
    }

    public MosaicImageData(String id, String galleryId, String name, ImageData imageData, int width, int height, String imageDescription, int likes) {
        mId = id;
        mGalleryId = galleryId;
        mName = name;
        mImageData = imageData;
        mWidth = width;
        mHeight = height;
        mImageDescription = imageDescription;
        mLikes = likes;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * in one place without the other shifts every later value.
     */
    protected MosaicImageData(Parcel in) {
        mId = in.readString();
        mGalleryId = in.readString();
        mName = in.readString();
        mNumOfLikes = in.readInt();
        // readValue with ImageData's class loader pairs with writeValue, so a null image survives
        // the round trip as null.
        mImageData = (ImageData) in.readValue(ImageData.class.getClassLoader());
        mWidth = in.readInt();
        mHeight = in.readInt();
        mImageDescription = in.readString();
        mLikes = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(mId);
        parcel.writeString(mGalleryId);
        parcel.writeString(mName);
        parcel.writeInt(mNumOfLikes);
        parcel.writeValue(mImageData);
        parcel.writeInt(mWidth);
        parcel.writeInt(mHeight);
        parcel.writeString(mImageDescription);
        parcel.writeInt(mLikes);
    }

    public static final Creator<MosaicImageData> CREATOR = new Creator<MosaicImageData>() {
        @Override
        public MosaicImageData createFromParcel(Parcel in) {
            return new MosaicImageData(in);
        }

        @Override
        public MosaicImageData[] newArray(int size) {
            return new MosaicImageData[size];
        }
    };

    public ImageData getImageData() {
        return mImageData;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * String.valueOf turns a null id into the text null rather than throwing.
     */
    @Override
    public boolean isLiked() {
        return LikesManager.getInstance().isItemLiked(MediaItemType.PHOTO, String.valueOf(mId));
    }

    @Override
    public void setLiked(boolean like) {
        new Liker(this).like(like);
    }


    @Override
    public MediaItemType getMediaItemType() {
        return MediaItemType.PHOTO;
    }


    public String getImageDescription() {
        return mImageDescription;
    }

    @Override
    public String getId() {
        return mId;
    }

    public String getGalleryId() {
        return mGalleryId;
    }

    @Override
    public String toString() {
        return "MosaicImageData{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mImageDescription='" + mImageDescription + '\'' +
                '}';
    }
}
