/*
 * Maps each navigation menu entry that analytics reports to its display label, which getId
 * returns; for example, LIVE_STREAM yields "Live Stream".
 */
package com.vallaren.miss.universe.missu.managers.enums;

public enum AnalyticsMenuItemName {

    NONE("None"),
    HOME("Home"),

    MiSS_UNIVERSE("Miss Universe"),
    MISS_USA("Miss USA"),
    MISS_TEEN_USA("Miss Teen USA"),
    CONTESTANT("Contestant"),

    CALENDAR_OF_EVENTS("Calendar of events"),
    ABOUT("About"),

    VOTE("Vote"),
    YOURMOJI("Yourmoji"),
    PLAY("Play"),
    LIVE_STREAM("Live Stream")

    ;

    /**
     * Set once by the constructor from the label given to each constant.
     */
    private String mId;

    AnalyticsMenuItemName(String id) {

        this.mId = id;
    }

    public String getId() {
        return mId;
    }
}
