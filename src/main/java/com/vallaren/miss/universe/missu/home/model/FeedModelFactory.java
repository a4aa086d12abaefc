/*
 * Turns server feed responses into the app's model classes, and copies models by round-tripping
 * them through a Parcel. Each handled response type maps to one model class. Other types yield
 * null.
 */
package com.vallaren.miss.universe.missu.home.model;

import android.os.Parcel;

import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantVideoItemModel;
import com.vallaren.miss.universe.missu.entities.ImageData;
import com.vallaren.miss.universe.missu.network.response.FeedItemResponse;

/**
 * Builds the feed models from the server's feed items.
 */
public class FeedModelFactory {

    /**
     * @return the model of an article, video or gallery; null for other kinds of item.
     */
    public BaseFeedModel getFeedModel(FeedItemResponse item) {
        // Built before the switch, so it is also made for item types that end in null.
        ImageData imageData = new ImageData(item.getLandscapeImageUrl(), item.getLandscapeImageUrlImageExtra());
        switch (item.getType()) {
            case NEWS:
                return new NewsFeedModel(item.getLikes(), item.getId(), item.getTitle(), item.getDescription(),
                        imageData, item.getCategory(), item.getLink());
            case VIDEOS:
                // Any source other than YouTube, including null, becomes NONE, so the model never
                // holds a null source.
                return new VideosFeedModel(item.getLikes(), item.getId(), item.getTitle(), item.getDescription(),
                        imageData, item.getCategory(), item.getLink(), item.getMediaId(),
                        item.getSource() == FeedItemResponse.SourceType.YOUTUBE
                                ? VideosFeedModel.VideoSourceType.YOUTUBE : VideosFeedModel.VideoSourceType.NONE);
            case PHOTOS:
                // Galleries have no extra fields, so the base class is used with PHOTOS set
                // explicitly.
                return new BaseFeedModel(MediaItemType.PHOTOS, item.getLikes(), item.getId(), item.getTitle(),
                        item.getDescription(), imageData, item.getCategory());
            default:
                return null;
        }
    }

    /**
     * @return a copy of the model, of the same class.
     */
    public BaseFeedModel getFeedModel(BaseFeedModel feedModel) {
        // writeParcelable records the class name, so readParcelable rebuilds the same subclass; a
        // VideosFeedModel comes back as a VideosFeedModel. setDataPosition(0) rewinds the parcel
        // so the read starts at that record. The finally block recycles the parcel even if the
        // read throws.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(feedModel, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(feedModel.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    public ContestantVideoItemModel getContestantVideoModel(FeedItemResponse item) {
        // Unlike getFeedModel, this keeps the item date and passes the raw source type through
        // unchanged.
        return new ContestantVideoItemModel(item.getLikes(), item.getId(), item.getTitle(), item.getLink(),
                item.getMediaId(), item.getDescription(),
                new ImageData(item.getLandscapeImageUrl(), item.getLandscapeImageUrlImageExtra()),
                item.getItemDate(), item.getSource(), item.getCategory());
    }
}
