/*
 * Adds a video link, a media id and a source kind to the base feed model, with the type fixed to
 * VIDEOS. These three are written to the Parcel after the base fields and read back in the same
 * order.
 */
package com.vallaren.miss.universe.missu.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallaren.miss.universe.missu.entities.ImageData;

/**
 * A video of the feed: YouTube videos play in the YouTube player, others in the plain player.
 */
public class VideosFeedModel extends BaseFeedModel {

    /**
     * Sent through a Parcel by ordinal, so adding or reordering constants changes what a written
     * number maps to.
     */
    public enum VideoSourceType {
        YOUTUBE,
        NONE
    }

    public static final Parcelable.Creator<VideosFeedModel> CREATOR = new Parcelable.Creator<VideosFeedModel>() {
        @Override
        public VideosFeedModel createFromParcel(Parcel source) {
            return new VideosFeedModel(source);
        }

        @Override
        public VideosFeedModel[] newArray(int size) {
            return new VideosFeedModel[size];
        }
    };

    private final String mVideoLink;
    private final String mMediaId;
    /**
     * Must not be null, because writeToParcel calls ordinal() on it. The factory always passes
     * YOUTUBE or NONE.
     */
    private final VideoSourceType mVideoSource;

    public VideosFeedModel(int likes, String feedId, String title, String description, ImageData imageData,
                           String category, String videoLink, String mediaId, VideoSourceType videoSource) {
        super(MediaItemType.VIDEOS, likes, feedId, title, description, imageData, category);
        mVideoLink = videoLink;
        mMediaId = mediaId;
        mVideoSource = videoSource;
    }

    protected VideosFeedModel(Parcel in) {
        super(in);
        mVideoLink = in.readString();
        mMediaId = in.readString();
        // values()[i] throws ArrayIndexOutOfBoundsException for a number outside this enum's
        // range. The writing side must therefore use this same enum.
        mVideoSource = VideoSourceType.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mVideoLink);
        dest.writeString(mMediaId);
        dest.writeInt(mVideoSource.ordinal());
    }

    public String getVideoLink() {
        return mVideoLink;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public VideoSourceType getVideoSource() {
        return mVideoSource;
    }
}
