package com.vallaren.miss.universe.missu.home.model;

import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;

/**
 * An ad slot in the feed: shown as a banner, it has nothing to like.
 */
public class AdvertismentModel implements IFeedItem {

    @Override
    public MediaItemType getMediaItemType() {
        return MediaItemType.ADVERTISEMENT;
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public boolean isLiked() {
        return false;
    }

    @Override
    public void setLiked(boolean isLiked) {
    }

    @Override
    public int getLikeCount() {
        return 0;
    }

    @Override
    public String getName() {
        return "";
    }
}
