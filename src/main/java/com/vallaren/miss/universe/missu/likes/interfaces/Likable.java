package com.vallaren.miss.universe.missu.likes.interfaces;

import com.vallaren.miss.universe.missu.home.model.MediaItemType;

/**
 * Wrapper used for every content to pass their likable state to work with LikesManager
 */

public interface Likable {
    String getId();
    boolean isLiked();
    void setLiked(boolean isLiked);
    MediaItemType getMediaItemType();
    int getLikeCount();
    String getName();
}
