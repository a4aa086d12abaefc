package com.vallaren.miss.universe.missu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;

import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.AppTestSupport;
import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.GalleryActivity;
import com.vallaren.miss.universe.missu.activities.LiveStreamActivity;
import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.activities.NewsWebViewActivity;
import com.vallaren.miss.universe.missu.activities.OverVideoPlayerActivity;
import com.vallaren.miss.universe.missu.activities.YouTubePlayerActivity;
import com.vallaren.miss.universe.missu.adapters.TabsViewPagerAdapter;
import com.vallaren.miss.universe.missu.home.adapters.viewHolders.FeaturedItemViewHolder;
import com.vallaren.miss.universe.missu.home.adapters.viewHolders.RegularFeedItemViewHolder;
import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;
import com.vallaren.miss.universe.missu.home.activities.SearchFeedItemsActivity;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.likes.managers.LikesManager;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.mosaic.activities.MosaicActivity;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.views.NoDataView;
import com.vallaren.miss.universe.missu.views.pagination.PaginatedRecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The home feed's jobs, run from the start as a new user runs them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * One app per test instance, and JUnit makes a new instance for each test.
     */
    private final AppStart mApp = new AppStart();

    public AppStart app() {
        return mApp;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void serverBackUp() throws IOException {
        // Runs after every test, passed or failed, so a server left down or without a live feed
        // does not leak into the next test.
        admin("up/true");
        admin("shows/1/live_feed/1");
    }

    /** Flips one of the stand-in's test switches (AppServer's admin routes). */
    public static void admin(String path) throws IOException {
        // The base URL comes from the missu.server.url system property; a status other than 200
        // fails the calling test.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("missu.server.url") + "admin/" + path).openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
    }

    /** A new user signs in and the app opens on the home feed. */
    public void openHome() throws Exception {
        AppTestSupport.signInNewUser();
        mApp.launch();
        // Signing in first means the launch goes straight to the main activity.
        runUntil(() -> mApp.top() instanceof MainActivity);
    }

    /** Taps the tab and returns its feed list once its first page shows. */
    private PaginatedRecyclerView openTab(int position, String firstTitle) throws Exception {
        // The tab layout only exists once the home fragment's view is up.
        runUntil(() -> mApp.top().findViewById(R.id.home_tab_layout) != null);
        TabLayout tabs = mApp.top().findViewById(R.id.home_tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        ViewPager pager = mApp.top().findViewById(R.id.home_view_pager);
        // Waits for both the pager to move and the tab's first title to appear, since either may
        // lag the other.
        runUntil(() -> pager.getCurrentItem() == position && mApp.screenTexts().contains(firstTitle));
        // The list is found inside the tab fragment's own view, which the pager adapter hands back
        // by position.
        return ((TabsViewPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.home_recycler_view);
    }

    /** Runs the app until the condition holds, the screen drawing a frame each time, as a phone's does (scrolls and animations go on). */
    public void runUntil(BooleanSupplier condition) throws InterruptedException {
        // drawFrame runs first and must return non-null, so each check sees a freshly drawn
        // screen.
        mApp.runUntil(() -> mApp.drawFrame() != null && condition.getAsBoolean());
    }

    private static int shownItems(PaginatedRecyclerView list) {
        // The adapter count includes any loading footer row; during a page load 35 items show as
        // 36.
        return list.getAdapter().getItemCount();
    }

    /** Scrolls to the end of the feed, where the next page comes, and the (empty) one after it. */
    private void scrollToTheEnd(PaginatedRecyclerView list) throws Exception {
        // Scrolling up and then down by a large amount reaches the end from wherever the list is.
        list.scrollBy(0, -100_000);
        list.scrollBy(0, 100_000);
        // 38 means the second page has been appended to the 35 of the first.
        runUntil(() -> shownItems(list) == 38);
        int[] ticks = {0};
        // At least 21 more frames must pass with the count unchanged, so the empty page after the
        // second adds nothing.
        runUntil(() -> ++ticks[0] > 20 && shownItems(list) == 38);
        // Back to the top, leaving the list where a refresh can be pulled.
        list.scrollBy(0, -100_000);
    }

    private void tryAgain(PaginatedRecyclerView list) throws Exception {
        // The list sits in a SwipeRefreshLayout, whose parent is the tab page holding the
        // try-again button.
        View page = (View) list.getParent().getParent();
        page.findViewById(R.id.try_again_button).performClick();
        runUntil(() -> !page.findViewById(R.id.loading_page_progress_view_container).isShown());
        assertFalse(mApp.screenTexts().contains("Try again"));
        // Trying again reloads only the first page, 35 items.
        assertEquals(35, shownItems(list));
    }

    /** Pulls the list down by the finger, as far as the screen's height. */
    private static SwipeRefreshLayout pullToRefresh(PaginatedRecyclerView list) {
        // Assumes the list's direct parent is the swipe layout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        long time = SystemClock.uptimeMillis();
        // Down at y 10, then moves every 20 px to y 1000 with event times rising alongside, then
        // up at 1000.
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 1000; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 100, 1000, 0));
        // The refresh must start on the finger's release, without any frame drawn.
        assertTrue(swipe.isRefreshing());
        return swipe;
    }

    @Test
    public void homeFeedTabsNextPageRefreshAndTryAgain() throws Exception {
        openHome();
        // The first two tabs open on the same title, so that check alone cannot tell them apart.
        String[] firstTitles = {"Miss Universe news 1: backstage diary", "Miss Universe news 1: backstage diary",
                "Miss USA news 2: gown preview", "Miss Teen USA news 3: host city guide"};
        int[] firstPages = {35, 13, 13, 12};
        // Tabs are opened from the last one back to the first, each checked for its first page
        // size.
        for (int tab = 3; tab >= 0; tab--) {
            PaginatedRecyclerView list = openTab(tab, firstTitles[tab]);
            assertEquals(firstPages[tab], shownItems(list));
            // Position 0 is the featured card and position 1 a regular row.
            assertTrue(list.findViewHolderForAdapterPosition(0) instanceof FeaturedItemViewHolder);
            assertTrue(list.findViewHolderForAdapterPosition(1) instanceof RegularFeedItemViewHolder);
        }
        PaginatedRecyclerView all = openTab(0, firstTitles[0]);
        scrollToTheEnd(all);

        admin("up/false");
        // With the server down, the refresh fails and the feed shows its error with "Try again".
        SwipeRefreshLayout swipe = pullToRefresh(all);
        runUntil(() -> mApp.screenTexts().contains("Try again"));
        // The spinner stops when the refresh fails.
        assertFalse(swipe.isRefreshing());
        admin("up/true");
        tryAgain(all);
        // After the retry the list pages on to 38 as before.
        scrollToTheEnd(all);

        pullToRefresh(all);
        // A successful refresh drops the second page and shows the first 35 again.
        runUntil(() -> !swipe.isRefreshing() && shownItems(all) == 35);
    }

    @Test
    public void aFailedNextPageShowsTheErrorAndTryAgainStartsTheFeedAgain() throws Exception {
        openHome();
        PaginatedRecyclerView all = openTab(0, "Miss Universe news 1: backstage diary");
        admin("up/false");
        // The first page is on screen; the server goes down before the next page is asked for.
        all.scrollBy(0, 100_000);
        runUntil(() -> mApp.screenTexts().contains("Try again"));
        // The failed next page clears the list rather than keeping the first page.
        assertEquals(0, shownItems(all));
        admin("up/true");
        tryAgain(all);
        scrollToTheEnd(all);
    }

    @Test
    public void theNextPageIsAskedForOnceUntilItComes() throws Exception {
        openHome();
        PaginatedRecyclerView all = openTab(0, "Miss Universe news 1: backstage diary");
        all.scrollBy(0, 100_000);
        // the list scrolls on, and back a little, before the page comes
        all.scrollBy(0, 100_000);
        all.scrollBy(0, -100);
        // The private page counter, read by reflection, stays at 2 however often the list scrolls,
        // so the next page was asked for only once.
        assertEquals(2, (int) ReflectionHelpers.getField(all, "mCurrentPage"));
        runUntil(() -> shownItems(all) == 38);
        // the list lets its adapter go, as at a teardown
        all.setAdapter(null);
    }

    @Test
    public void aNoDataViewMadeInCodeShowsItsMessage() {
        NoDataView view = new NoDataView(RuntimeEnvironment.getApplication());
        view.setErrorText(MediaItemType.NEWS);
        view.setNoDataFoundImage(MediaItemType.NEWS);
        assertEquals(View.GONE, view.findViewById(R.id.no_data_view_main_title).getVisibility());
    }

    @Test
    public void aRefreshWhileTheNextPageLoadsShowsTheFeedAndPagesOnFromIt() throws Exception {
        openHome();
        PaginatedRecyclerView all = openTab(0, "Miss Universe news 1: backstage diary");
        all.scrollBy(0, 100_000);
        // Real time, not the shadow clock: the server answers on another thread while the main
        // looper is not run.
        Thread.sleep(500); // the next page's answer is in; the app takes it after the refresh has started
        all.scrollBy(0, -100_000);
        SwipeRefreshLayout swipe = pullToRefresh(all);
        mApp.drawFrame();
        // Advancing the clock a second lets the spinner's animation reach its place.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        mApp.drawFrame().drawFrame(); // the spinner is in place: the refresh starts
        while (shownItems(all) == 36) { // the next page's answer comes (its row is the footer): the list stays as it is
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The count goes from 36 to 35, not 38: the late next page is not added to the refreshed
        // feed.
        assertEquals(35, shownItems(all));
        runUntil(() -> !swipe.isRefreshing());
        assertEquals(35, shownItems(all));
        // Paging from the refreshed feed still reaches 38.
        scrollToTheEnd(all);
    }

    /** Scrolls the feed to the item with this title and taps it. */
    private void tapItem(PaginatedRecyclerView list, String title) throws Exception {
        // The adapter's private item list is read by reflection to find the position by title.
        List<IFeedItem> items = ReflectionHelpers.getField(list.getAdapter(), "mFeedItems");
        int position = 0;
        while (!items.get(position).getName().equals(title)) position++;
        // A final copy of the position, for use inside the lambdas.
        int shown = position;
        list.scrollToPosition(shown);
        runUntil(() -> list.findViewHolderForAdapterPosition(shown) != null);
        list.findViewHolderForAdapterPosition(shown).itemView.performClick();
        // Any screen other than the main activity on top counts as opened.
        runUntil(() -> !(mApp.top() instanceof MainActivity));
    }

    public void goBack() throws Exception {
        Activity screen = mApp.top();
        screen.onBackPressed();
        // Waits until a different activity is on top, not for any particular one.
        runUntil(() -> mApp.top() != screen);
    }

    @Test
    public void feedItemsOpenTheirScreens() throws Exception {
        openHome();
        PaginatedRecyclerView all = openTab(0, "Miss Universe news 1: backstage diary");
        tapItem(all, "Miss Universe news 1: backstage diary");
        assertTrue(mApp.top() instanceof NewsWebViewActivity);
        WebView article = mApp.top().findViewById(R.id.web_view);
        // The article screen loads the article's page from the server.
        assertTrue(shadowOf(article).getLastLoadedUrl().endsWith("/pages/n1.html"));
        goBack();

        tapItem(all, "Miss USA video 2");
        assertTrue(mApp.top() instanceof YouTubePlayerActivity);
        WebView player = mApp.top().findViewById(R.id.web_view);
        // The player loads its URL after the screen opens, so the test waits for it.
        runUntil(() -> shadowOf(player).getLastLoadedUrl() != null);
        assertTrue(shadowOf(player).getLastLoadedUrl().contains("standinvid02"));
        goBack();

        tapItem(all, "Miss Universe video 1");
        assertTrue(mApp.top() instanceof OverVideoPlayerActivity);
        runUntil(() -> mApp.screenTexts().contains("Miss Universe video 1"));
        goBack();

        tapItem(all, "Miss Universe gallery 1");
        assertTrue(mApp.top() instanceof MosaicActivity);
        RecyclerView mosaic = mApp.top().findViewById(R.id.mosaic_recycler_view);
        // Waits for three photos and for the second one's view to be bound, so it can be tapped.
        runUntil(() -> mosaic.getAdapter().getItemCount() == 3 && mosaic.findViewHolderForAdapterPosition(1) != null);
        mosaic.findViewHolderForAdapterPosition(1).itemView.performClick();
        runUntil(() -> mApp.top() instanceof GalleryActivity);
        // The gallery opens at index 1, the photo tapped, not at the first photo.
        assertEquals(1, ((ViewPager) mApp.top().findViewById(R.id.gallery_view_pager)).getCurrentItem());
        runUntil(() -> mApp.screenTexts().contains("Gallery 1, photo 2"));
    }

    /** Taps the view of the top screen that shows this text (or the item that holds it). */
    public void tap(String text) throws Exception {
        List<View> found = new ArrayList<>();
        // Searches the whole window of the top screen; the first match is used.
        mApp.top().getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void searchFiltersTheLoadedFeedByTitle() throws Exception {
        openHome();
        openTab(0, "Miss Universe news 1: backstage diary");
        tap("Search");
        runUntil(() -> mApp.top() instanceof SearchFeedItemsActivity);
        runUntil(() -> mApp.screenTexts().contains("Search the global feed"));
        EditText query = mApp.top().findViewById(R.id.search_edit_text);
        RecyclerView results = mApp.top().findViewById(R.id.home_recycler_view);
        // "Video 1" matches "Miss Universe video 1", so the search ignores case; four items match.
        query.setText("Video 1");
        runUntil(() -> mApp.screenTexts().contains("Miss Universe video 1"));
        assertEquals(4, results.getAdapter().getItemCount());
        // One more letter leaves no match and shows the no-results message.
        query.setText("Video 1z");
        runUntil(() -> mApp.screenTexts().contains("No results found"));
        mApp.top().findViewById(R.id.clear_button).performClick();
        // Clearing empties the query and brings back the search prompt.
        runUntil(() -> query.getText().length() == 0 && mApp.screenTexts().contains("Search the global feed"));
        goBack();
        assertTrue(mApp.top() instanceof MainActivity);
    }

    /** Waits until the server lists as many likes of the type for the user (the app's likes list is filled from it). */
    public static void awaitServerLikes(MediaItemType type, int expected) throws InterruptedException {
        // -1 before any answer, -2 while a request is pending, -3 after a failed one, otherwise
        // the count fetched.
        int[] count = {-1};
        // A wall-clock limit of 10 seconds; the assertion reports the last count seen.
        long end = System.currentTimeMillis() + 10_000;
        while (count[0] != expected) {
            assertTrue("the server has " + count[0] + " likes", System.currentTimeMillis() < end);
            // Marks the request as pending, so the await below waits for this round's answer.
            count[0] = -2;
            LikesManager.getInstance().fetchLikes(AccountManager.getInstance().getUserModel().getSessionToken(), new OnResponseListener<Integer>() {
                @Override
                public void onRequestSucceed(Integer total) {
                    // The count is read from the manager after the fetch has filled it.
                    count[0] = LikesManager.getInstance().getCount(type);
                }

                @Override
                public void onRequestFailed(String errorMessage) {
                    count[0] = -3;
                }
            });
            // Waits for this request's callback before comparing again and, if needed, asking
            // again.
            AppTestSupport.await(() -> count[0] != -2);
        }
    }

    /** Taps the like control twice: liked, then not; the server is told each time. */
    private void likeAndUnlike(int likeControl, int checkMark, MediaItemType type) throws Exception {
        mApp.top().findViewById(likeControl).performClick();
        // The check mark and the local count change on the tap, before the server has answered.
        assertTrue(((Checkable) mApp.top().findViewById(checkMark)).isChecked());
        assertEquals(1, LikesManager.getInstance().getCount(type));
        // Then waits until the server's own list shows the like.
        awaitServerLikes(type, 1);
        mApp.top().findViewById(likeControl).performClick();
        assertFalse(((Checkable) mApp.top().findViewById(checkMark)).isChecked());
        assertEquals(0, LikesManager.getInstance().getCount(type));
        awaitServerLikes(type, 0);
    }

    @Test
    public void likeAndUnlikeAnArticleAVideoAndAPhoto() throws Exception {
        openHome();
        PaginatedRecyclerView all = openTab(0, "Miss Universe news 1: backstage diary");
        tapItem(all, "Miss Universe news 1: backstage diary");
        // On an article the tapped control and the checkable view differ; on a video, next, they
        // are one view.
        likeAndUnlike(R.id.new_likes_button, R.id.news_likes, MediaItemType.NEWS);
        goBack();
        tapItem(all, "Miss USA video 2");
        likeAndUnlike(R.id.youtube_likes, R.id.youtube_likes, MediaItemType.VIDEOS);
        goBack();
        tapItem(all, "Miss Universe gallery 1");
        // A whole gallery counts under PHOTOS; a single photo in the gallery counts under PHOTO.
        likeAndUnlike(R.id.new_likes_button, R.id.mosaic_likes, MediaItemType.PHOTOS);
        RecyclerView mosaic = mApp.top().findViewById(R.id.mosaic_recycler_view);
        mosaic.findViewHolderForAdapterPosition(1).itemView.performClick();
        runUntil(() -> mApp.top() instanceof GalleryActivity && mApp.screenTexts().contains("Gallery 1, photo 2"));
        likeAndUnlike(R.id.likes, R.id.likes, MediaItemType.PHOTO);
    }

    /** Opens the live stream and returns its player. */
    private WebView openLiveStream() throws Exception {
        // as the menu's live stream row starts it
        mApp.top().startActivity(LiveStreamActivity.getIntent(mApp.top()));
        // Waits until the progress bar is hidden, so the stream or its message has been chosen.
        runUntil(() -> mApp.top() instanceof LiveStreamActivity && !mApp.top().findViewById(R.id.progressbar).isShown());
        return mApp.top().findViewById(R.id.web_view);
    }

    @Test
    public void theLiveShowPlaysOrItsMessageShows() throws Exception {
        openHome();
        WebView player = openLiveStream();
        // With show 1's live feed on, the player loads the live stream's URL and no message shows.
        assertTrue(shadowOf(player).getLastLoadedUrl().contains("standinlive01"));
        assertFalse(mApp.screenTexts().contains("There is no live stream right now"));
        goBack();

        // Turns show 1's live feed off on the server.
        admin("shows/1/live_feed/0");
        player = openLiveStream();
        runUntil(() -> mApp.screenTexts().contains("There is no live stream right now"));
        // With no live feed, the player never loads a URL.
        assertEquals(null, shadowOf(player).getLastLoadedUrl());
    }

    /** Taps share: the chooser offers the title and the deep link. */
    private void assertShared(String title, String link) throws Exception {
        // The share button shows only once the item has loaded.
        runUntil(() -> mApp.top().findViewById(R.id.share_btn).isShown());
        mApp.top().findViewById(R.id.share_btn).performClick();
        // peek leaves the started intent in place and returns the chooser the share tap fired.
        Intent chooser = shadowOf(mApp.top()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the title and ends with a space and the deep link; the
        // message shows the text on failure.
        assertTrue(text, text.startsWith(title) && text.endsWith(" " + link));
    }

    @Test
    public void shareAnArticleAVideoAndAGallery() throws Exception {
        openHome();
        PaginatedRecyclerView all = openTab(0, "Miss Universe news 1: backstage diary");
        tapItem(all, "Miss Universe news 1: backstage diary");
        // Each shared link uses the same form that DeepLinkJobsTest opens, with the item's id as a
        // query parameter.
        assertShared("Miss Universe news 1: backstage diary", "https://missu.pageant.example/app/article?articleId=n1");
        goBack();
        tapItem(all, "Miss USA video 2");
        assertShared("Miss USA video 2", "https://missu.pageant.example/app/video?videoId=v2");
        goBack();
        tapItem(all, "Miss Universe gallery 1");
        assertShared("Miss Universe gallery 1", "https://missu.pageant.example/app/gallery?galleryId=g1");
    }
}
