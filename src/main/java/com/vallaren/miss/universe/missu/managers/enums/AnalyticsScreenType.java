/*
 * Lists the screen types reported to analytics, each paired with the display label that getId
 * returns.
 */
package com.vallaren.miss.universe.missu.managers.enums;

/**
 * Enum that identifieds the different screen types
 */

public enum AnalyticsScreenType {

    NONE("None"),

    ON_BOARDING("Onboarding"),
    TERMS_OF_USE("TermsOfUse"),
    PRIVACY_POLICY("PrivacyPolicy"),
    COOKIES_POLICY("CookiesPolicy"),

    ALL("All"),

    MISS_UNIVERSE("MissUniverse"),
    MISS_USA("MissUSA"),
    MISS_TEEN_USA("MissTeenUSA"),

    CONTENT_VIEW("ContentView"),

    BIO("Bio"),
    PHOTOS("Photos"),
    VIDEOS("Videos"),
    SOCIAL("Social"),

    MESSAGE("Message"),
    CALENDAR("Calendar"),
    NEW_VERSION("NewVersion"),
    MY_LIKES("MyLikes");


    private String mId;

    AnalyticsScreenType(String id) {

        this.mId = id;
    }

    /**
     * Returns the label set in the constructor; for example, MY_LIKES returns "MyLikes".
     */
    public String getId() {
        return mId;
    }
}
