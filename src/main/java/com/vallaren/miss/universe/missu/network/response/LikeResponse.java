/*
 * Groups liked items returned by the server into five lists keyed by category. Videos, articles
 * and galleries share the FeedItemResponse shape, while photos use PhotoResponse and contestants
 * use ContestantItemResponse. A category missing from the JSON leaves its list null rather than
 * empty.
 */
package com.vallaren.miss.universe.missu.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LikeResponse {

    @SerializedName("video")
    private ArrayList<FeedItemResponse> mLikedVideoResponse;

    @SerializedName("articles")
    private ArrayList<FeedItemResponse> mLikedArticlesResponse;

    @SerializedName("photo")
    private ArrayList<PhotoResponse> mLikedPhotosResponse;

    /**
     * Galleries arrive as FeedItemResponse cards, not FeedGalleriesResponse, so they carry no
     * photo list of their own.
     */
    @SerializedName("galleries")
    private ArrayList<FeedItemResponse> mLikedGalleriesResponse;

    @SerializedName("contestants")
    private ArrayList<ContestantItemResponse> mLikedContestantsResponse;

    public ArrayList<FeedItemResponse> getLikedVideoResponse() {
        return mLikedVideoResponse;
    }

    public ArrayList<FeedItemResponse> getLikedArticlesResponse() {
        return mLikedArticlesResponse;
    }

    public ArrayList<PhotoResponse> getLikedPhotosResponse() {
        return mLikedPhotosResponse;
    }

    public ArrayList<FeedItemResponse> getLikedGalleriesResponse() {
        return mLikedGalleriesResponse;
    }

    public ArrayList<ContestantItemResponse> getLikedContestantsResponse() {
        return mLikedContestantsResponse;
    }

    /**
     * Each list prints through its elements' toString; ContestantItemResponse defines none, so
     * contestants show in Object's default class-and-hash form.
     */
    @Override
    public String toString() {
        return "LikeResponse{" +
                "mLikedVideoResponse=" + mLikedVideoResponse +
                ", mLikedArticlesResponse=" + mLikedArticlesResponse +
                ", mLikedPhotosResponse=" + mLikedPhotosResponse +
                ", mLikedGalleriesResponse=" + mLikedGalleriesResponse +
                ", mLikedContestantsResponse=" + mLikedContestantsResponse +
                '}';
    }
}
