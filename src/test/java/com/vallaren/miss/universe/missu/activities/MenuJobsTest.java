/*
 * Exercises the drawer menu: the vote row for a guest and for a signed-in user, each user row
 * opening its screen or fragment, the vote screen's token when logged out, and the forced-upgrade
 * screen. Expected addresses come from the missu.* system properties. voteTokenSubject pulls the
 * subject out of the user-key token in the vote page's address, so tests can tell a user-bound
 * token from a device-bound one. The upgrade test swaps the VersionManager singleton by reflection
 * so that the check runs again, both under the lowered versionCode and afterwards.
 */
package com.vallaren.miss.universe.missu.activities;

import static com.vallaren.miss.universe.missu.activities.MainScreens.tapRow;
import static com.vallaren.miss.universe.missu.activities.MainScreens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.AppTestSupport;
import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.calendarofevents.CalendarOfEventsFragment;
import com.vallaren.miss.universe.missu.contestants.fragments.ContestantsFragment;
import com.vallaren.miss.universe.missu.contestants.profile.activities.ContestantProfileActivity;
import com.vallaren.miss.universe.missu.fragments.PlayFragment;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.VersionManager;
import com.vallaren.miss.universe.missu.utils.DeviceInfoManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The subject of the vote token in the page's address, as the stand-in signed it. */
    static String voteTokenSubject(String url) {
        // Matches user-key= followed by a dot-free part, a captured dot-free part and a dot. For
        // example, user-key=aaa.bbb.ccc captures bbb. The capture is base64url-decoded to text,
        // and replaceAll keeps only the value of "sub". The assertion fails with the whole address
        // as its message when there is no such token.
        Matcher token = Pattern.compile("user-key=[^.]+\\.([^.]+)\\.").matcher(url);
        assertTrue(url, token.find());
        return new String(Base64.decode(token.group(1), Base64.URL_SAFE)).replaceAll(".*\"sub\":\"([^\"]+)\".*", "$1");
    }

    @Test
    public void guestIsAskedToSignInForVoteAndVotesAfterSigningIn() throws Exception {
        AppStart app = MainScreens.startAsGuest();
        MainScreens.openDrawer(app);
        // Waiting for the sign-in row shows that the drawer is in its guest form before the vote
        // row is tapped.
        app.runUntil(() -> app.screenTexts().contains(string(R.string.sign_in)));
        tapRow(app, string(R.string.menu_item_vote));
        app.runUntil(() -> app.screenTexts().contains(string(R.string.sign_in_dialog_message)));
        // Confirming the sign-in prompt leads to the sign-in screen, where signUpWithEmail
        // registers a fresh account.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        MainScreens.signUpWithEmail(app);
        app.runUntil(() -> app.top() instanceof MainActivity && webView(app) != null
                && shadowOf(webView(app)).getLastLoadedUrl() != null);
        // The vote label is expected in upper case. The token subject must then be user: plus the
        // new user's id, not the device form checked in the logged-out test.
        assertTrue(app.screenTexts().contains(string(R.string.vote).toUpperCase()));
        assertEquals("user:" + AccountManager.getInstance().getUserModel().getUserId(),
                voteTokenSubject(shadowOf(webView(app)).getLastLoadedUrl()));
    }

    @Test
    public void userMenuShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        AppStart app = MainScreens.startAsUser();
        MainScreens.openDrawer(app);
        String email = AccountManager.getInstance().getUserModel().getUserEmail();
        app.runUntil(() -> app.screenTexts().contains(email) && app.screenTexts().contains(string(R.string.menu_item_my_likes)));

        tapRow(app, string(R.string.menu_item_emoji_stickers));
        // peekNextStartedActivity reads the intent without removing it, so it shows the stickers
        // row left the app with the configured address.
        assertEquals(System.getProperty("missu.stickers.url"), shadowOf(app.top()).peekNextStartedActivity().getDataString());
        tapRow(app, string(R.string.menu_item_games));
        app.runUntil(() -> ((MainActivity) app.top()).getCurrentFragment() instanceof PlayFragment && webView(app) != null
                && shadowOf(webView(app)).getLastLoadedUrl() != null);
        assertEquals(System.getProperty("missu.games.url"), shadowOf(webView(app)).getLastLoadedUrl());
        // The games page must carry the user's id in the header that PlayFragment names.
        assertEquals(AccountManager.getInstance().getUserModel().getUserId(),
                shadowOf(webView(app)).getLastAdditionalHttpHeaders().get(PlayFragment.HEADER_PROFILE_ID));
        // the web view reports the page's address with a slash after it
        shadowOf(webView(app)).getWebViewClient().onReceivedError(webView(app), WebViewClient.ERROR_HOST_LOOKUP, "no host",
                shadowOf(webView(app)).getLastLoadedUrl() + "/");
        // A host-lookup error reported for the loaded address with a trailing slash must still
        // switch the fragment to its no-data view.
        assertTrue(((MainActivity) app.top()).getCurrentFragment().getView().findViewById(R.id.no_data_view).isShown());
        tapRow(app, string(R.string.menu_item_contestants));
        app.runUntil(() -> ((MainActivity) app.top()).getCurrentFragment() instanceof ContestantsFragment);
        tapRow(app, string(R.string.menu_item_calendar_of_events));
        app.runUntil(() -> ((MainActivity) app.top()).getCurrentFragment() instanceof CalendarOfEventsFragment);
        tapRow(app, string(R.string.menu_item_about));
        // The About screen is awaited until it shows about_version formatted with 1.0.
        app.runUntil(() -> app.top() instanceof AboutActivity && app.screenTexts().contains(
                RuntimeEnvironment.getApplication().getString(R.string.about_version, "1.0")));
        app.top().finish();
        app.runUntil(() -> app.top() instanceof MainActivity);
        openAndLeave(app, R.string.menu_item_live_stream, LiveStreamActivity.class);
        openAndLeave(app, R.string.menu_item_miss_universe_bio, ContestantProfileActivity.class);
        // Log out only gets as far as its confirmation dialog, which is left open.
        tapRow(app, string(R.string.menu_item_log_out));
        app.runUntil(() -> app.screenTexts().contains(string(R.string.log_out_dialog_message)));
    }

    /**
     * Taps a row, waits for its activity, finishes it and waits until the main screen is back on
     * top.
     */
    private static void openAndLeave(AppStart app, int row, Class<?> screen) throws Exception {
        tapRow(app, string(row));
        app.runUntil(() -> screen.isInstance(app.top()));
        app.top().finish();
        app.runUntil(() -> app.top() instanceof MainActivity);
    }

    @Test
    public void voteScreenOpensThePageWithTheDeviceToken() throws Exception {
        AccountManager.getInstance().logout();
        // The choreographer's frames are paused, and the vote screen is built directly with
        // Robolectric instead of AppStart. await then advances the main looper until the web view
        // has loaded an address.
        ShadowChoreographer.setPaused(true);
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class).setup().get();
        WebView page = vote.findViewById(R.id.web_view);
        AppTestSupport.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        String votePage = shadowOf(page).getLastLoadedUrl();
        // With no one logged in, the subject must be device: plus the pseudo-unique device id.
        assertEquals("device:" + DeviceInfoManager.getUniquePsuedoID(), voteTokenSubject(votePage));
    }

    @Test
    public void unsupportedVersionKeepsTheUserAtTheUpgradeScreen() throws Exception {
        // an install older than the stand-in's minimum version, in a new process
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        // Rebuilds the version manager so that its check runs against versionCode 0.
        newVersionCheck();
        try {
            AppStart app = MainScreens.startAt(ForceUpgradeActivity.class);
            app.runUntil(() -> app.screenTexts().contains(string(R.string.new_version_message)));
            app.top().findViewById(R.id.upgrade_button).performClick();
            // The upgrade button must start an intent whose data is the store address with the
            // package name appended.
            assertEquals(System.getProperty("missu.store.url") + RuntimeEnvironment.getApplication().getPackageName(),
                    shadowOf(app.top()).peekNextStartedActivity().getDataString());
            Activity upgrade = app.top();
            upgrade.onBackPressed();
            // Back on the upgrade screen must end with a ForceUpgradeActivity on top that is a
            // different instance, so the user cannot get past it.
            app.runUntil(() -> app.top() instanceof ForceUpgradeActivity && app.top() != upgrade);
        } finally {
            // A further rebuild after the test, so the manager created under versionCode 0 is not
            // the one kept.
            newVersionCheck();
        }
    }

    /** The version manager of a new process, which checks the version again. */
    private static void newVersionCheck() throws Exception {
        ReflectionHelpers.setStaticField(VersionManager.class, "msInstance", null);
        VersionManager.initInstance();
    }
}
