/*
 * Drives the liking screens through the app's own UI under Robolectric, with a HomeJobsTest
 * instance for its home-screen helpers and the AppStart it hands out. Likes are put on the server
 * directly over HTTP with the current session token, so the app learns of them only through its
 * own fetches. Each test opens home first, because likeOnTheServer reads the signed-in user's
 * token, then opens My likes from the drawer and waits with runUntil for texts or activities
 * before acting.
 */
package com.vallaren.miss.universe.missu.likes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.webkit.WebView;

import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.LikedGalleryActivity;
import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.activities.NewsWebViewActivity;
import com.vallaren.miss.universe.missu.activities.YouTubePlayerActivity;
import com.vallaren.miss.universe.missu.contestants.profile.activities.ContestantProfileActivity;
import com.vallaren.miss.universe.missu.home.HomeJobsTest;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.likes.activities.LikesActivity;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.mosaic.activities.LikedMosaicActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import standin.StandInServer;

/** My likes, run from the start as a new user runs it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LikesJobsTest {
    /**
     * Field initializers run in order, so mHome exists before mApp is read from its app(); JUnit
     * makes a new pair for each test method.
     */
    private final HomeJobsTest mHome = new HomeJobsTest();
    private final AppStart mApp = mHome.app();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test of the class, so requests from likeOnTheServer and from the
        // app find the server up.
        StandInServer.start();
    }

    /** The user likes the item on the server, as another of the user's phones does. */
    private static void likeOnTheServer(String type, String id) throws IOException {
        // The property must end with a slash. The path puts the id before the type:
        // likeOnTheServer("video", "v2") requests mobile/likes/like/v2/video/like.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("missu.server.url") + "mobile/likes/like/" + id + "/" + type + "/like").openConnection();
        // Needs a user model in AccountManager, which is why every caller runs mHome.openHome()
        // first.
        connection.setRequestProperty("x-session-token", AccountManager.getInstance().getUserModel().getSessionToken());
        // getResponseCode sends the request, and the assertion stops the test at once if the
        // server refuses the like.
        assertEquals(200, connection.getResponseCode());
    }

    private void openMyLikes() throws Exception {
        ((DrawerLayout) mApp.top().findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        // The button is looked up again on each pass through top(), so the click below only
        // happens once the drawer's content shows it.
        mHome.runUntil(() -> mApp.top().findViewById(R.id.likes_button) != null);
        mApp.top().findViewById(R.id.likes_button).performClick();
        // Waiting for the header text as well as the activity lets callers read the cards' counts
        // straight away.
        mHome.runUntil(() -> mApp.top() instanceof LikesActivity && mApp.screenTexts().contains("MY LIKES"));
    }

    /** Opens the card's screen, then the first liked item in it. */
    private void openFirstLiked(int card) throws Exception {
        // Clicking the card only starts loading; the wait needs a view holder at position 0, so it
        // never ends on an empty list.
        mApp.top().findViewById(card).performClick();
        mHome.runUntil(() -> mApp.top().findViewById(R.id.likes_recycler_view) != null
                && ((RecyclerView) mApp.top().findViewById(R.id.likes_recycler_view)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) mApp.top().findViewById(R.id.likes_recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Returns once any other screen is on top, leaving the caller to check which activity
        // opened.
        mHome.runUntil(() -> !(mApp.top() instanceof LikesActivity));
    }

    @Test
    public void myLikesListsEachKindAndOpensIt() throws Exception {
        mHome.openHome();
        likeOnTheServer("video", "v2");
        likeOnTheServer("news", "n1");
        likeOnTheServer("gallery", "g1");
        likeOnTheServer("photo", "p2");
        likeOnTheServer("contestant", "c4");
        openMyLikes();
        // Equality, not contains, so the wait holds until every card shows a count of 1 and no
        // other text is on screen; the order is the header, then each card's label followed by its
        // count.
        mHome.runUntil(() -> mApp.screenTexts().equals(List.of("MY LIKES", "My videos", "1", "My articles", "1", "My photos", "1",
                "My galleries", "1", "My contestants", "1")));

        openFirstLiked(R.id.video_likes);
        assertTrue(mApp.top() instanceof YouTubePlayerActivity);
        WebView player = mApp.top().findViewById(R.id.web_view);
        // The player loads its page later, so the URL is awaited before it is checked for the
        // liked video's key.
        mHome.runUntil(() -> shadowOf(player).getLastLoadedUrl() != null);
        assertTrue(shadowOf(player).getLastLoadedUrl().contains("standinvid02"));
        // Two back steps are taken before the next card is clicked on the top screen.
        mHome.goBack();
        mApp.top().onBackPressed();

        openFirstLiked(R.id.articles_likes);
        assertTrue(mApp.top() instanceof NewsWebViewActivity);
        mHome.goBack();
        mApp.top().onBackPressed();

        openFirstLiked(R.id.galleries_likes);
        assertTrue(mApp.top() instanceof LikedMosaicActivity);
        // The liked gallery opens as a mosaic whose adapter holds 3 items.
        mHome.runUntil(() -> ((RecyclerView) mApp.top().findViewById(R.id.mosaic_recycler_view)).getAdapter().getItemCount() == 3);
        mHome.goBack();
        mApp.top().onBackPressed();

        // Unlike the cards above, the photos card goes straight to the gallery of the liked photo
        // with no list tap, so one back step is enough.
        mApp.top().findViewById(R.id.photos_likes).performClick();
        mHome.runUntil(() -> mApp.top() instanceof LikedGalleryActivity && mApp.screenTexts().contains("Gallery 1, photo 2"));
        mHome.goBack();

        mApp.top().findViewById(R.id.contestants_likes).performClick();
        // The contestant is tapped by name once the list shows it, and the tap must open the
        // profile.
        mHome.runUntil(() -> mApp.screenTexts().contains("Dalia Stone"));
        mHome.tap("Dalia Stone");
        mHome.runUntil(() -> mApp.top() instanceof ContestantProfileActivity);
    }

    @Test
    public void withNothingLikedMyLikesShowsEmptyViewsThatLeadHome() throws Exception {
        mHome.openHome();
        openMyLikes();
        // With no likes all five counts read 0.
        mHome.runUntil(() -> mApp.screenTexts().equals(List.of("MY LIKES", "My videos", "0", "My articles", "0", "My photos", "0",
                "My galleries", "0", "My contestants", "0")));
        // The empty photos screen shows its own message; back returns to My likes for the videos
        // card.
        mApp.top().findViewById(R.id.photos_likes).performClick();
        mHome.runUntil(() -> mApp.screenTexts().contains("You haven't liked any photos yet"));
        mApp.top().onBackPressed();
        mApp.top().findViewById(R.id.video_likes).performClick();
        mHome.runUntil(() -> mApp.screenTexts().contains("Make your first like"));
        // The empty view's call to action leads to the home screen of MainActivity.
        mHome.tap("Make your first like");
        mHome.runUntil(() -> mApp.top() instanceof MainActivity && mApp.screenTexts().contains("HOME"));
    }

    @Test
    public void anEmptyGridShowsTheLikesFetchedMeanwhileWhenTheUserComesBack() throws Exception {
        mHome.openHome();
        openMyLikes();
        mApp.top().findViewById(R.id.video_likes).performClick();
        mHome.runUntil(() -> mApp.screenTexts().contains("Make your first like"));
        // The like is made after the empty grid is shown, and awaitServerLikes holds until the
        // server has one video like, so the refetch on return cannot miss it.
        likeOnTheServer("video", "v2");
        HomeJobsTest.awaitServerLikes(MediaItemType.VIDEOS, 1);
        // Only leaving and returning brings in the new like; the grid then has an item at position
        // 0 and the empty text is gone.
        mApp.leaveAndReturn();
        mHome.runUntil(() -> ((RecyclerView) mApp.top().findViewById(R.id.likes_recycler_view)).findViewHolderForAdapterPosition(0) != null);
        assertFalse(mApp.screenTexts().contains("Make your first like"));
    }

    @Test
    public void afterAFailedFetchTryAgainShowsTheCounts() throws Exception {
        mHome.openHome();
        // The switch back to up/true sits in finally, so the server returns to the up/true state
        // even when the wait for Try again fails.
        HomeJobsTest.admin("up/false");
        try {
            openMyLikes();
            mHome.runUntil(() -> mApp.screenTexts().contains("Try again"));
        } finally {
            HomeJobsTest.admin("up/true");
        }
        // The server is back up here, so Try again must fetch the counts and the error text must
        // leave the screen.
        mHome.tap("Try again");
        mHome.runUntil(() -> !mApp.screenTexts().contains("Try again"));
        assertTrue(mApp.screenTexts().contains("My videos"));
    }
}
