/*
 * Named photo gallery parsed from JSON, holding its PhotoResponse items in a list.
 */
package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
Class represent the feed galleries model.
 */
public class FeedGalleriesResponse {

    /*
   The Gallery name.
    */
    @SerializedName("name")
    private String mName;

    /*
    The Photos Gallery array.
     */
    @SerializedName("photos")
    private ArrayList<PhotoResponse> mPhotoGallery;


    public String getName() {
        return mName;
    }

    /**
     * Returns the list field itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<PhotoResponse> getPhotoGallery() {
        return mPhotoGallery;
    }

    /**
     * The list renders through ArrayList.toString, which calls each PhotoResponse's toString; a
     * missing "photos" key prints as null.
     */
    @Override
    public String toString() {
        return "FeedGalleriesResponse{" +
                "mName='" + mName + '\'' +
                ", mPhotoGallery=" + mPhotoGallery +
                '}';
    }
}
