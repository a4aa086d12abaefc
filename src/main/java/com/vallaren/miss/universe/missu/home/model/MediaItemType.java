package com.vallaren.miss.universe.missu.home.model;

/**
 * The kinds of content the app shows and likes.
 */
public enum MediaItemType {
    NEWS,
    VIDEOS,
    PHOTOS,
    PHOTO,
    CONTESTANTS,
    ADVERTISEMENT
}
