package com.vallaren.miss.universe.missu.managers.enums;

/**
 * Enum that identifieds the different content types for an event
 */
public enum AnalyticsItemType {

    ARTICLE("article"),
    VIDEO("video"),
    GALLERY("gallery"),
    PHOTO("photo");

    private String mId;

    AnalyticsItemType(String id) {

        this.mId = id;
    }

    public String getId() {
        return mId;
    }
}
