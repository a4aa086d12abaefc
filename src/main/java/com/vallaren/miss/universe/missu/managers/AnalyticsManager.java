/*
 * Keeps one process-wide instance, which must be created by initInstance before getInstance
 * returns anything but null. Each public method builds an event name and a list of values and
 * hands them to send. send adds the current user id, login type and e-mail held by the user
 * setters. logout clears those three after logging its own event. Contestants are logged as
 * "contestant <id>" through the id helper, and launches and likes also log a revenue event with
 * its price.
 */
package com.vallaren.miss.universe.missu.managers;

import com.vallaren.miss.universe.missu.contestants.managers.SortByTypes;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantSocialItemModel;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.likes.interfaces.Likable;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsItemType;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsRevenueEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.util.Arrays;

/**
 * The app's analytics: no analytics service exists here, so each event is written, with its name
 * and values, to the app's log.
 */
public class AnalyticsManager {
    /**
     * Null until initInstance runs. getInstance creates nothing itself, so calling it first
     * returns null, and any method then called on that result throws NullPointerException.
     */
    private static AnalyticsManager msInstance;

    /**
     * Added to every later event until logout sets them back to null. Each setter replaces only
     * its own field.
     */
    private String mUserId;
    private String mLoginType;
    private String mEmail;

    private AnalyticsManager() {
    }

    /**
     * A second call keeps the existing instance and only logs a warning, so user fields set
     * earlier are kept.
     */
    public static void initInstance() {
        if (msInstance == null) {
            msInstance = new AnalyticsManager();
        } else {
            Log.w("Your trying to instantiate an already initialised instance");
        }
    }

    public static AnalyticsManager getInstance() {
        return msInstance;
    }

    private void send(String event, Object... values) {
        // Arrays.toString prints each value through String.valueOf, so nulls appear as "null" and
        // enums through their toString. An empty varargs array gives "[]". For example,
        // send("Server error", "/feed", 500) with user "42" and nothing else set logs "Analytics:
        // Server error [/feed, 500] (user 42, login null, email null)".
        Log.i("Analytics: " + event + " " + Arrays.toString(values)
                + " (user " + mUserId + ", login " + mLoginType + ", email " + mEmail + ")");
    }

    private static String id(ContestantModel contestantModel) {
        // Null-safe: a missing contestant is logged as null rather than throwing, so the
        // contestant parameters below may be null.
        return contestantModel != null ? "contestant " + contestantModel.getId() : null;
    }

    // User

    public void setPlatformUserUniqueId(String userId) {
        // Stored before sending, so this event already carries the new id. The login type and
        // e-mail setters follow the same order.
        mUserId = userId;
        send("User id", userId);
    }

    public void setLoginType(String loginType) {
        mLoginType = loginType;
        send("Login type", loginType);
    }

    public void setMixPanelPeopleEmail(String email) {
        mEmail = email;
        send("People email", email);
    }

    public void setUserLoggedIn() {
        send("User logged in");
    }

    public void setUserRegistered() {
        send("User registered");
    }

    public void logout() {
        // Logged before the fields are cleared, so the logout line still shows the user who left.
        send("Logout");
        mUserId = null;
        mLoginType = null;
        mEmail = null;
    }

    public void initAppsee() {
        send("Session recording started");
    }

    public void onDestroy() {
        send("Main screen destroyed");
    }

    // App, push, deep links, server

    public void sendFirstAppLaunchAnalytics() {
        send("First app launch");
        // Both the first launch and every normal launch log the same APP_LAUNCH revenue event, so
        // revenue lines alone do not tell the two apart.
        sendMixPanelRevenueEvent(AnalyticsRevenueEventName.APP_LAUNCH);
    }

    public void sendAppLaunchEventAnalytics() {
        send("App launch");
        sendMixPanelRevenueEvent(AnalyticsRevenueEventName.APP_LAUNCH);
    }

    public void sendOpenNotification(String message, String deepLink) {
        send("Open notification", message, deepLink);
    }

    public void sendUserArrivedToDeepLink(String url) {
        send("Arrived by deep link", url);
    }

    public void sendDefaultServerErrorAnalytics(String url, int code) {
        // The int code is boxed into the values array and printed as a number.
        send("Server error", url, code);
    }

    public void sendMixPanelRevenueEvent(AnalyticsRevenueEventName event) {
        // event must not be null: its id becomes part of the name and its price becomes the only
        // value.
        send("Revenue " + event.getId(), event.getPrice());
    }

    // Sign-in

    public void sendSuccessfulLoginAnalytics() {
        send("Successful login");
    }

    public void sendSuccessfulEmailLoginAnalytics() {
        send("Successful email login");
    }

    public void sendLogoutAnalytics() {
        send("Tap logout");
    }

    public void sendTapFBConnectAnalytics() {
        send("Tap Facebook connect");
    }

    public void sendTapTwitterConnectAnalytics() {
        send("Tap Twitter connect");
    }

    public void sendTapEmailConnectAnalytics() {
        send("Tap email connect");
    }

    public void sendTapEmailSignInAnalytics() {
        send("Tap email sign in");
    }

    public void sendTapPasswordAnalytics() {
        send("Tap forgot password");
    }

    public void sendTapGuestAnalytics() {
        send("Tap guest");
    }

    public void sendTapSkipAnalytics() {
        send("Tap skip");
    }

    public void sendTapAgreeToTCAnalytics() {
        send("Tap agree to terms");
    }

    public void sendTapDisagreeToTCAnalytics() {
        send("Tap disagree to terms");
    }

    public void sendTapTOSButtonAnalytics(AnalyticsScreenName name, AnalyticsScreenType type) {
        send("Tap terms of service", name, type);
    }

    public void sendTapPPButtonAnalytics(AnalyticsScreenName name, AnalyticsScreenType type) {
        send("Tap privacy policy", name, type);
    }

    public void sendTapCookiesPolicyButtonAnalytics(AnalyticsScreenName name, AnalyticsScreenType type) {
        send("Tap cookies policy", name, type);
    }

    // Menu

    public void sendOpenMenuAnalytics() {
        send("Open menu");
    }

    public void sendTapMenuItemAnalytics(int menuItemType) {
        // The menu item is logged as a bare int, so the log shows only its number.
        send("Tap menu item", menuItemType);
    }

    public void sendTapSignInFromMenuAnalytics() {
        send("Tap sign in from menu");
    }

    public void sendMustSignInAnalytics(int menuItemType, boolean signIn) {
        send("Must sign in", menuItemType, signIn);
    }

    public void sendMustSignInToLikeAnalytics(boolean signIn, ContestantModel contestant) {
        send("Must sign in to like", signIn, id(contestant));
    }

    // Screens

    public void sendScreenAppearsAnalytics(AnalyticsScreenName name, AnalyticsScreenType type) {
        send("Screen appears", name, type);
    }

    public void sendScreenAppearsAnalytics(AnalyticsScreenName name, PageantTypes pageant) {
        // All "Screen appears" overloads share one event name and differ only in the values they
        // append. The values show which overload was called.
        send("Screen appears", name, pageant);
    }

    public void sendScreenAppearsAnalytics(AnalyticsScreenName name, PageantTypes pageant, int year) {
        send("Screen appears", name, pageant, year);
    }

    public void sendScreenAppearsAnalytics(AnalyticsScreenName name, int count) {
        send("Screen appears", name, count);
    }

    public void sendScreenAppearsAnalytics(AnalyticsScreenName name, AnalyticsScreenType type, String id,
            AnalyticsEventName event, ContestantModel contestant) {
        // Inside this method, id is the String parameter. id(contestant) still calls the private
        // helper, because Java keeps method names and variable names in separate namespaces. The
        // same holds in the overloads below.
        send("Screen appears", name, type, id, event, id(contestant));
    }

    public void sendScreenAppearsAnalytics(AnalyticsScreenName name, AnalyticsScreenType type,
            AnalyticsEventName event, String title, String id, String url) {
        send("Screen appears", name, type, event, title, id, url);
    }

    public void sendScreenAppearsAnalyticsAndIncrement(AnalyticsScreenName name, AnalyticsScreenType type,
            AnalyticsEventName event, String title, String id, String url) {
        // The increment name is read from the screen-name enum, so name must not be null here. The
        // plain overloads would just log null.
        send("Screen appears, increment " + name.getIncrementValueName(), name, type, event, title, id, url);
    }

    public void sendScreenAppearsAnalyticsAndIncrement(AnalyticsScreenName name, AnalyticsScreenType type,
            AnalyticsEventName event, String title, String id, String url, ContestantModel contestant) {
        send("Screen appears, increment " + name.getIncrementValueName(), name, type, event, title, id, url, id(contestant));
    }

    public void sendScreenAppearsAnalyticsAndIncrement(AnalyticsScreenName name, AnalyticsScreenType type,
            AnalyticsEventName event, String title, String id, ContestantModel contestant) {
        send("Screen appears, increment " + name.getIncrementValueName(), name, type, event, title, id, id(contestant));
    }

    public void sendScreenDisappearsAnalytics(AnalyticsScreenName name, AnalyticsScreenType type) {
        send("Screen disappears", name, type);
    }

    public void sendScreenDisappearsAnalytics(AnalyticsScreenName name, PageantTypes pageant) {
        send("Screen disappears", name, pageant);
    }

    public void sendScreenDisappearsAnalytics(AnalyticsScreenName name, PageantTypes pageant, int year) {
        send("Screen disappears", name, pageant, year);
    }

    public void sendScreenDisappearsAnalytics(AnalyticsScreenName name, int count) {
        send("Screen disappears", name, count);
    }

    public void sendScreenDisappearsAnalytics(AnalyticsScreenName name, AnalyticsScreenType type,
            AnalyticsEventName event, ContestantModel contestant) {
        send("Screen disappears", name, type, event, id(contestant));
    }

    public void sendScreenDisappearsAnalytics(AnalyticsScreenName name, AnalyticsScreenType type,
            AnalyticsEventName event, String title, String id) {
        send("Screen disappears", name, type, event, title, id);
    }

    public void sendScreenDisappearsAnalytics(AnalyticsScreenName name, AnalyticsScreenType type,
            AnalyticsEventName event, String title, String id, String url) {
        send("Screen disappears", name, type, event, title, id, url);
    }

    public void sendScreenDisappearsAnalytics(AnalyticsScreenName name, AnalyticsScreenType type,
            AnalyticsEventName event, String title, String id, ContestantModel contestant) {
        send("Screen disappears", name, type, event, title, id, id(contestant));
    }

    public void sendScreenDisappearsAnalytics(AnalyticsScreenName name, AnalyticsScreenType type,
            AnalyticsEventName event, String title, String id, String url, ContestantModel contestant) {
        send("Screen disappears", name, type, event, title, id, url, id(contestant));
    }

    // Content

    public void sendPaginationAnalytics(AnalyticsScreenName name, AnalyticsScreenType type, AnalyticsEventName event, int rows) {
        send("Pagination", name, type, event, rows);
    }

    public void sendRefreshFeedAnalytics(AnalyticsScreenName name, AnalyticsScreenType type, AnalyticsEventName event) {
        send("Refresh feed", name, type, event);
    }

    public void sendTapContentItemAnalytics(AnalyticsScreenName name, AnalyticsScreenType type,
            AnalyticsEventName event, BaseFeedModel item) {
        // Reads the type, id and title from the item, so item must not be null.
        send("Tap content item", name, type, event, item.getMediaItemType(), item.getId(), item.getTitle());
    }

    public void sendTapContentItemAnalytics(AnalyticsScreenName name, AnalyticsScreenType type,
            AnalyticsEventName event, String itemName, String id, AnalyticsItemType itemType) {
        // Logs the item type's id, not the enum itself, in the position where the overload above
        // logs the media type.
        send("Tap content item", name, type, event, itemType.getId(), id, itemName);
    }

    public void sendPhotoViewedAnalytics(String id, MediaItemType type, String name, String description) {
        send("Photo viewed", id, type, name, description);
    }

    public void sendPhotoViewedAnalytics(String id, MediaItemType type, String name, ContestantModel contestant) {
        send("Photo viewed", id, type, name, id(contestant));
    }

    public void sendTapFavoriteDataAnalytics(AnalyticsEventName event, Likable item, ContestantModel contestant, boolean liked) {
        // Only a like (liked is true) adds the FAVORITE revenue event after this line. An unlike
        // logs this single line.
        send("Tap favorite", event, item.getMediaItemType(), item.getId(), id(contestant), liked);
        if (liked) {
            sendMixPanelRevenueEvent(AnalyticsRevenueEventName.FAVORITE);
        }
    }

    public void sendTapFavoriteDataAnalytics(AnalyticsEventName event, ContestantModel contestant, boolean liked) {
        // The contestant is both the liked item and the context. Its type and id are read, so it
        // must not be null here.
        sendTapFavoriteDataAnalytics(event, contestant, contestant, liked);
    }

    public void sendTapShareAnalytics(AnalyticsEventName event, String name, MediaItemType type, String id,
            boolean liked, int likeCount, String title, String url, ContestantModel contestant) {
        send("Tap share", event, name, type, id, liked, likeCount, title, url, id(contestant));
    }

    public void sendFilterApplyedAnalytics(SortByTypes sortBy, int year, AnalyticsEventName event) {
        send("Filter applied", sortBy, year, event);
    }

    public void sendTapSearchAnalytics(AnalyticsScreenType type, AnalyticsEventName event) {
        send("Tap search", type, event);
    }

    public void sendSearchTextAnalytics(AnalyticsScreenType type, AnalyticsEventName event, String text) {
        send("Search text", type, event, text);
    }

    public void sendSearchCanceledAnalytics(AnalyticsScreenType type, AnalyticsEventName event) {
        send("Search canceled", type, event);
    }

    public void sendTapContestantSocialPost(ContestantSocialItemModel.SocialType socialType, String id, String url,
            String description, ContestantModel contestant) {
        send("Tap contestant social post", socialType, id, url, description, id(contestant));
    }

    public void sendTapContestantSocialProfile(ContestantSocialItemModel.SocialType socialType,
            AnalyticsEventName event, ContestantModel contestant) {
        send("Tap contestant social profile", socialType, event, id(contestant));
    }

    public void sendVideoUnAvailableAnalytics() {
        send("Video unavailable");
    }

    public void sendViewLandscapeAnalytics(String id) {
        // The portrait variant logs the same id; only the event name differs.
        send("View landscape", id);
    }

    public void sendViewPortraitAnalytics(String id) {
        send("View portrait", id);
    }
}
