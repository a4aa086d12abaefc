/*
 * Holds an image's URL and an optional key taken from the server's extra data, both fixed after
 * construction. They cross a Parcel as two strings in a fixed order.
 */
package com.vallaren.miss.universe.missu.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallaren.miss.universe.missu.network.response.ImageExtra;

/**
 * An image: its plain URL and, when the server gives one, its Cloudinary key.
 */
public class ImageData implements Parcelable {

    public static final Parcelable.Creator<ImageData> CREATOR = new Parcelable.Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel source) {
            // Reads the URL first and then the key, matching the order in writeToParcel. Reversing
            // either side would swap the two values.
            return new ImageData(source.readString(), source.readString());
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };

    private final String mImageUrl;
    private final String mCloudinaryKey;

    public ImageData(String imageUrl, ImageExtra imageExtra) {
        // A null extra gives a null key, so callers can pass whatever the response holds.
        this(imageUrl, imageExtra != null ? imageExtra.getCloudinaryId() : null);
    }

    public ImageData(String imageUrl) {
        // The cast selects the private String constructor. Without it, a bare null would be
        // ambiguous between the String and ImageExtra overloads.
        this(imageUrl, (String) null);
    }

    private ImageData(String imageUrl, String cloudinaryKey) {
        mImageUrl = imageUrl;
        mCloudinaryKey = cloudinaryKey;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getCloudinaryKey() {
        return mCloudinaryKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImageUrl);
        dest.writeString(mCloudinaryKey);
    }
}
