/*
 * Lists the kinds of content title reported to analytics, each paired with the display label that
 * getId returns.
 */
package com.vallaren.miss.universe.missu.managers.enums;

/**
 * Enum that that groups the analytics title types
 */
public enum AnalyticsTitleType {

    ARTICLE_TITLE("Article title"),
    VIDEO_TITLE("Video title"),
    GALLERY_TITLE("Gallery title"),
    EVENT_TITLE("Event title"),
    PHOTO_TITLE("Photo title");

    private String mId;

    AnalyticsTitleType(String id) {

        this.mId = id;
    }

    public String getId() {
        return mId;
    }
}
