/*
 * Names the analytics events that carry a revenue value and pairs each one with a display label
 * and a fixed price. getId gives the label, and getPrice picks the price for the constant with a
 * switch over this. The price fields are instance fields, so each constant holds its own copy of
 * the whole price table, and every copy has the same values.
 */
package com.vallaren.miss.universe.missu.managers.enums;

public enum    AnalyticsRevenueEventName {

    APP_LAUNCH("App Launch"),
    FB_REGISTRATION("FB Registration"),
    TWITTER_REGISTRATION("Twitter Registration"),
    EMAIL_REGISTRATION("Email Registration"),
    TAP_CONTENT_ITEM("Tap content item"),
    ALLOW_PUSH_NOTIFICATIONS("Allow push notification"),
    FAVORITE("Favorite"),
    ADD_CLICKED("Ad clicked")
    ;

    /**
     * Each constant reads only the one field that matches it in getPrice. The other price fields
     * it holds are never read.
     */
    private double PRICE_APP_LAUNCH = 0.01;
    private double PRICE_FB_REGISTRAION = 0.2;
    private double PRICE_TWITTER_REGISTRAION = 0.18;
    private double PRICE_EMAIL_REGISTRAION = 0.17;
    private double PRICE_TAP_CONTENT_ITEM = 0.01;
    private double PRICE_ALLOW_PUSH_NOTIFICATIONS = 0.05;
    private double PRICE_FAVORITE = 0.03;
    private double PRICE_ADD_CLICKED = 0.06;

    private String mId;

    AnalyticsRevenueEventName(String id) {

        this.mId = id;
    }

    public String getId() {
        return mId;
    }

    /**
     * Returns the price for this constant, chosen by the switch below; for example,
     * FB_REGISTRATION.getPrice() returns 0.2 and ADD_CLICKED.getPrice() returns 0.06.
     */
    public double getPrice(){

        // Stays 0 for any constant without a matching case. At present every constant has a case.
        double price = 0;

        switch(this){
            case APP_LAUNCH:
                price = PRICE_APP_LAUNCH;

                break;
            case FB_REGISTRATION:
                price = PRICE_FB_REGISTRAION;

                break;
            case TWITTER_REGISTRATION:
                price = PRICE_TWITTER_REGISTRAION;

                break;
            case EMAIL_REGISTRATION:
                price = PRICE_EMAIL_REGISTRAION;

                break;
            case TAP_CONTENT_ITEM:
                price = PRICE_TAP_CONTENT_ITEM;

                break;
            case ALLOW_PUSH_NOTIFICATIONS:
                price = PRICE_ALLOW_PUSH_NOTIFICATIONS;

                break;
            case FAVORITE:
                price = PRICE_FAVORITE;

                break;
            case ADD_CLICKED:
                price = PRICE_ADD_CLICKED;
                break;

        }

        return price;
    }
}
