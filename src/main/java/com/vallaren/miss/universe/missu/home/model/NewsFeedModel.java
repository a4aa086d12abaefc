/*
 * Adds one link to the base feed model and fixes the type to NEWS. The link travels in the Parcel
 * after all the base fields.
 */
package com.vallaren.miss.universe.missu.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallaren.miss.universe.missu.entities.ImageData;

/**
 * An article of the feed: opens its link in the news web view.
 */
public class NewsFeedModel extends BaseFeedModel {

    /**
     * Without this creator, a parcel written from this class would not rebuild as a NewsFeedModel.
     */
    public static final Parcelable.Creator<NewsFeedModel> CREATOR = new Parcelable.Creator<NewsFeedModel>() {
        @Override
        public NewsFeedModel createFromParcel(Parcel source) {
            return new NewsFeedModel(source);
        }

        @Override
        public NewsFeedModel[] newArray(int size) {
            return new NewsFeedModel[size];
        }
    };

    private final String mNewsLink;

    public NewsFeedModel(int likes, String feedId, String title, String description, ImageData imageData,
                         String category, String newsLink) {
        super(MediaItemType.NEWS, likes, feedId, title, description, imageData, category);
        mNewsLink = newsLink;
    }

    protected NewsFeedModel(Parcel in) {
        super(in);
        // Read after super(in) has consumed the base fields. This mirrors writeToParcel, which
        // writes the link last.
        mNewsLink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mNewsLink);
    }

    public String getNewsLink() {
        return mNewsLink;
    }
}
