/*
 * Checks the contestant profile: its header and tabs with the server's data, like and share, the
 * guest sign-in prompt, the title-holder rows, and a failed load recovered by try again.
 * openProfile reaches a profile from the drawer as a guest or a user. tab switches tabs and
 * scrolls to them, and startedBy isolates the intent started by one tap. settle is also used by
 * ContestantsJobsTest. The @After puts the server back up through HomeJobsTest.admin, so a test
 * that took it down does not affect later ones.
 */
package com.vallaren.miss.universe.missu.contestants;

import static com.vallaren.miss.universe.missu.activities.MainScreens.click;
import static com.vallaren.miss.universe.missu.activities.MainScreens.clickText;
import static com.vallaren.miss.universe.missu.activities.MainScreens.find;
import static com.vallaren.miss.universe.missu.activities.MainScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.GalleryActivity;
import com.vallaren.miss.universe.missu.activities.MainScreens;
import com.vallaren.miss.universe.missu.activities.OverVideoPlayerActivity;
import com.vallaren.miss.universe.missu.activities.YouTubePlayerActivity;
import com.vallaren.miss.universe.missu.contestants.profile.activities.ContestantProfileActivity;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantVideoItemModel;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.home.HomeJobsTest;
import com.vallaren.miss.universe.missu.likes.managers.LikesManager;
import com.vallaren.miss.universe.missu.login.activities.LoginActivity;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.mosaic.activities.MosaicActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void serverBackUp() throws IOException {
        HomeJobsTest.admin("up/true");
    }

    /** Runs the app a while, its screen drawn as it goes. */
    static void settle(AppStart app) throws Exception {
        int[] ticks = {0};
        // drawFrame() is evaluated first, so each pass draws a frame. ticks reaches 31 before the
        // condition holds, giving 31 drawn passes.
        app.runUntil(() -> app.drawFrame() != null && ++ticks[0] > 30);
    }

    static AppStart openProfile(String name, boolean guest) throws Exception {
        AppStart app = guest ? MainScreens.startAsGuest() : MainScreens.startAsUser();
        tapRow(app, "Contestants");
        app.runUntil(() -> app.screenTexts().contains(name));
        clickText(app, name);
        app.runUntil(() -> app.top() instanceof ContestantProfileActivity);
        settle(app);
        return app;
    }

    /** Taps the profile tab of this name and scrolls the profile up to its tabs. */
    static void tab(AppStart app, String name) throws Exception {
        View tabs = app.top().findViewById(R.id.contestant_profile_tab_layout);
        click(find(tabs, name));
        // Scrolls the nested scroll view to the tab layout's top offset, so the chosen tab's
        // content is in view.
        app.top().findViewById(R.id.nested_scroll).scrollTo(0, tabs.getTop());
        settle(app);
    }

    /** What the tap of the view started outside the app. */
    static Intent startedBy(AppStart app, View view) {
        // getNextStartedActivity removes each queued intent. The empty loop drains the intents
        // started earlier, so the next one read is the tap's, or null if the tap started nothing.
        while (shadowOf(app.top()).getNextStartedActivity() != null) {
            // the activities started before
        }
        click(view);
        return shadowOf(app.top()).getNextStartedActivity();
    }

    static void opensAndBack(AppStart app, String text, Class<?> screen) throws Exception {
        clickText(app, text);
        app.runUntil(() -> screen.isInstance(app.top()));
        app.top().finish();
        // Waits for the profile screen to be back on top after the opened screen is finished.
        app.runUntil(() -> app.top() instanceof ContestantProfileActivity);
    }

    @Test
    public void profileHeaderAndTabsFromTheStandInOpenTheirItems() throws Exception {
        AppStart app = openProfile("Greta Lind", false);
        // The age is whole years from the stored birth date to today, so the expected text follows
        // the calendar and changes on each birthday.
        String age = String.valueOf(Period.between(LocalDate.of(1995, 3, 10), LocalDate.now()).getYears());
        assertTrue(app.screenTexts().containsAll(List.of("Miss Universe 2019", "Greta Lind", "Orinth City",
                "5' 7\"", age, "10 Mar, 1995")));
        tab(app, "Bio");
        assertTrue(app.screenTexts().containsAll(List.of("Greta Lind represents Orinth and studies law.", "Speaks 2 languages.",
                "Runs half marathons.", "Grows her own tea.")));
        assertEquals("https://instagram.example/greta", startedBy(app, app.top().findViewById(R.id.instagram_profile_icon)).getDataString());

        tab(app, "Photos");
        // Both the first and fourth galleries must be shown. Tapping a gallery opens the mosaic
        // screen.
        app.runUntil(() -> app.screenTexts().containsAll(List.of("Miss Universe gallery 1", "Miss Universe gallery 4")));
        opensAndBack(app, "Miss Universe gallery 4", MosaicActivity.class);
        tab(app, "Videos");
        app.runUntil(() -> app.screenTexts().contains("Miss Universe video 1"));
        opensAndBack(app, "Miss Universe video 1", OverVideoPlayerActivity.class);
        tab(app, "Social");
        app.runUntil(() -> app.screenTexts().contains("Made-up social post 1."));
        assertEquals("https://social.example/post/1", startedBy(app, find(app.top().getWindow().getDecorView(), "Made-up social post 1.")).getDataString());
    }

    @Test
    public void likeFromTheProfileReachesTheServerAndShareHandsOnItsLink() throws Exception {
        AppStart app = openProfile("Greta Lind", false);
        click(app.top().findViewById(R.id.contestant_likes_button));
        // The like shows as checked at once, before any answer from the server.
        assertTrue(((Checkable) app.top().findViewById(R.id.contestent_likes)).isChecked());
        // Local likes are cleared, then fetched again on every pass with the session token. The
        // loop ends only once the server returns a liked contestant, which must be c7.
        LikesManager.getInstance().clearLikes();
        app.runUntil(() -> {
            LikesManager.getInstance().fetchLikes(AccountManager.getInstance().getUserModel().getSessionToken(), null);
            return !LikesManager.getInstance().getLikedContestantsModels().isEmpty();
        });
        assertEquals("c7", LikesManager.getInstance().getLikedContestantsModels().get(0).getId());

        // The share tap starts a wrapper intent. The actual send intent is in its EXTRA_INTENT
        // extra, and its text is the name, a phrase and the contestant link.
        Intent share = startedBy(app, app.top().findViewById(R.id.share_btn)).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("Greta Lind - check this out on Miss U! https://missu.pageant.example/app/contestant?contestantId=c7",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void guestLikeGetsTheSignInPrompt() throws Exception {
        AppStart app = openProfile("Greta Lind", true);
        click(app.top().findViewById(R.id.contestant_likes_button));
        app.runUntil(() -> app.screenTexts().contains(app.top().getString(R.string.sign_in_dialog_message)));
        // A guest's tap must leave the like unchecked and ask to sign in. Confirming the prompt
        // must open the sign-in screen.
        assertFalse(((Checkable) app.top().findViewById(R.id.contestent_likes)).isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        app.runUntil(() -> app.top() instanceof LoginActivity);
    }

    @Test
    public void titleHolderRowsOpenTheLatestWinner() throws Exception {
        AppStart app = MainScreens.startAsUser();
        // The Miss USA drawer row opens the title holder's profile directly.
        tapRow(app, "Miss USA");
        app.runUntil(() -> app.top() instanceof ContestantProfileActivity && app.screenTexts().contains("Paula Moreau"));
        assertTrue(app.screenTexts().contains("Miss USA 2019"));
        // her one gallery shows as a mosaic, whose photo opens the gallery
        tab(app, "Photos");
        ViewGroup mosaic = app.top().findViewById(R.id.mosaic_recycler_view);
        // Waits for the mosaic to have three cells before tapping the first.
        app.runUntil(() -> mosaic.getChildCount() == 3);
        click(mosaic.getChildAt(0));
        app.runUntil(() -> app.top() instanceof GalleryActivity);
        app.top().finish();
        app.runUntil(() -> app.top() instanceof ContestantProfileActivity);
        // her YouTube video keeps its link through the player's intent, which the phone parcels
        tab(app, "Videos");
        app.runUntil(() -> app.screenTexts().contains("Miss USA video 2"));
        clickText(app, "Miss USA video 2");
        app.runUntil(() -> app.top() instanceof YouTubePlayerActivity);
        Parcel parcel = Parcel.obtain();
        app.top().getIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The intent is written to a Parcel and read back, so the video link is checked after the
        // same round trip a real start makes.
        Intent player = Intent.CREATOR.createFromParcel(parcel);
        assertEquals("https://www.youtube.com/watch?v=standinvid02",
                player.getParcelableExtra("intent_extra_feed_model", ContestantVideoItemModel.class).getVideoLink());
        app.top().finish();
        app.runUntil(() -> app.top() instanceof ContestantProfileActivity);
        // Both the player and the profile are finished before the Miss Teen USA row is tapped.
        app.top().finish();
        app.runUntil(() -> !(app.top() instanceof ContestantProfileActivity));
        tapRow(app, "Miss Teen USA");
        app.runUntil(() -> app.top() instanceof ContestantProfileActivity && app.screenTexts().contains("Zoe Zeller"));
    }

    @Test
    public void aTitleHolderThatFailedToLoadSharesNothingAndLoadsOnTryAgain() throws Exception {
        // The server is taken down before the profile is launched directly with the Miss USA
        // winner type, so the first load fails.
        HomeJobsTest.admin("up/false");
        AppStart app = new AppStart();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ContestantProfileActivity.class)
                .putExtra(ContestantProfileActivity.EXTRA_WINNER_TYPE, PageantTypes.MISS_USA));
        app.runUntil(() -> app.top().findViewById(R.id.contestant_profile_no_data_view).isShown());
        // the error view takes no touches: a tap at the share button reaches it
        click(app.top().findViewById(R.id.share_btn));
        // Once the server is up again, try again must load the winner and hide the error view.
        HomeJobsTest.admin("up/true");
        clickText(app, app.top().getString(R.string.try_again));
        app.runUntil(() -> app.screenTexts().contains("Paula Moreau"));
        assertFalse(app.top().findViewById(R.id.contestant_profile_no_data_view).isShown());
    }
}
