/*
 * Maps each login method the analytics code can report to the display label that getId returns.
 */
package com.vallaren.miss.universe.missu.managers.enums;

public enum AnalyticsLoginType {

    NONE("None"),
    FACEBOOK("Facebook"),
    TWITTER("Twitter"),
    EMAIL("Email");

    private String mId;

    AnalyticsLoginType(String id) {

        this.mId = id;
    }

    public String getId() {
        return mId;
    }

}
