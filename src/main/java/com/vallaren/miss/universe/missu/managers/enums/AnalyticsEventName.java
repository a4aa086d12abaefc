package com.vallaren.miss.universe.missu.managers.enums;

/**
 * Enum that identifies different good labels for an event
 */
public enum AnalyticsEventName {

    NONE("None"),
    ALL("All"),
    MISS_UNIVERSE("Miss Universe"),
    MISS_USA("Miss USA"),
    MISS_TEEN_USA("Miss Teen USA")
    ;

    private String mId;

    AnalyticsEventName(String id) {

        this.mId = id;
    }

    public String getId() {
        return mId;
    }
}
