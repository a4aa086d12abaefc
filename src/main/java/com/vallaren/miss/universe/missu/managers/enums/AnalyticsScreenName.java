/*
 * Lists the screen names sent to analytics, each with its display label. Some screens also map to
 * the name of a running counter. getIncrementValueName returns that counter name for content-view
 * screens, and callers use it to decide whether to increment a total. Every other screen returns
 * null.
 */
package com.vallaren.miss.universe.missu.managers.enums;

public enum AnalyticsScreenName {

    NONE("None"),

    WELCOME("Welcome"),
    GUEST_CONFIRMATION("GuestConfirmation"),
    EMAIL_SIGN_UP("EmailSignUp"),
    EMAIL_LOG_IN("EmailLogIn"),
    FORGOT_PASSWORD("ForgotPassword"),


    ABOUT("About"),
    HOME("Home"),
    MY_LIKES("MyLikes"),
    MY_PHOTOS("MyPhotos"),
    MY_VIDEOS("MyVideos"),
    MY_ARTICLES("MyArticles"),
    MY_CONTESTANTS("MyContestants"),
    MY_GALLERIES("MyGalleries"),

    VOTE("Vote"),
    LIVE_STREAM("LiveStream"),
    PLAY("Play"),

    ARTICLE_VIEW("ArticleView"),
    VIDEO_VIEW("VideoView"),
    GALLERY_VIEW("GalleryView"),
    PHOTO_VIEW("PhotoView"),

    ALL_CONTESTANTS("AllContestants"),
    CONTESTANT("Contestant"),

    CALENDAR_OF_EVENTS("CalendarOfEvents"),
    NEW_VERSION("NewVersion"),
    CALENDAR_EVENT_VIEW("CalendarEventView");

    /**
     * Counter names returned by getIncrementValueName. The field names say "READ", but three of
     * the values use "Viewed" or "Watched".
     */
    private String TOTAL_ARTICLES_READ = "Total_Articles_Read";
    private String TOTAL_GALLERIES_READ = "Total_Galleries_Viewed";
    private String TOTAL_VIDEOS_READ = "Total_Videos_Watched";
    private String TOTAL_PHOTOS_READ = "Total_Photos_Viewed";

    private String mId;

    AnalyticsScreenName(String id) {

        this.mId = id;
    }

    public String getId() {
        return mId;
    }

    /**
     * Returns the counter name for this screen, or null when the screen has no counter. For
     * example, VIDEO_VIEW returns "Total_Videos_Watched", while HOME returns null.
     */
    public String getIncrementValueName(){

        String incrementName = null;

        switch(this){
            case ARTICLE_VIEW:
                incrementName = TOTAL_ARTICLES_READ;
                break;
            case GALLERY_VIEW:
                incrementName = TOTAL_GALLERIES_READ;
                break;
            case VIDEO_VIEW:
                incrementName = TOTAL_VIDEOS_READ;
                break;
            case PHOTO_VIEW:
                incrementName = TOTAL_PHOTOS_READ;
                break;
            // PHOTO_VIEW and MY_PHOTOS both feed the same photos counter, so opening either screen
            // increments "Total_Photos_Viewed".
            case MY_PHOTOS:
                incrementName = TOTAL_PHOTOS_READ;
                break;

            // Every screen not listed above gets null, so callers must check for null before using
            // the result as a counter name.
            default:
                incrementName = null;
                break;
        }

        return incrementName;

    }
}
