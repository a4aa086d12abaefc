package com.vallaren.miss.universe.missu.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.AppTestSupport;
import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.GalleryActivity;
import com.vallaren.miss.universe.missu.activities.LiveStreamActivity;
import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.activities.NewsWebViewActivity;
import com.vallaren.miss.universe.missu.activities.YouTubePlayerActivity;
import com.vallaren.miss.universe.missu.calendarofevents.CalendarOfEventsFragment;
import com.vallaren.miss.universe.missu.contestants.fragments.ContestantsFragment;
import com.vallaren.miss.universe.missu.contestants.profile.activities.ContestantProfileActivity;
import com.vallaren.miss.universe.missu.fragments.PlayFragment;
import com.vallaren.miss.universe.missu.fragments.VoteFragment;
import com.vallaren.miss.universe.missu.mosaic.activities.BaseMosaicActivity;
import com.vallaren.miss.universe.missu.mosaic.activities.MosaicActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Predicate;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Opens the app at a shared link, as the phone does, and runs it until the screen shows. */
    static AppStart openLink(String link, Predicate<Activity> screen) throws Exception {
        // A fresh AppStart per link, so no screen from an earlier link is on the stack.
        AppStart app = new AppStart();
        // The BROWSABLE category matches how a browser hands a link to the app.
        app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://missu.pageant.example/app/" + link))
                .addCategory(Intent.CATEGORY_BROWSABLE));
        // Waits until some activity is on top and it is the expected screen.
        app.runUntil(() -> app.top() != null && screen.test(app.top()));
        return app;
    }

    private static Predicate<Activity> mainShows(Class<?> fragment) {
        // Matches only the main activity, and only while its current fragment is of the given
        // class.
        return activity -> activity instanceof MainActivity && fragment.isInstance(((MainActivity) activity).getCurrentFragment());
    }

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        AppTestSupport.signInNewUser();
        openLink("vote", mainShows(VoteFragment.class));
        openLink("play", mainShows(PlayFragment.class));
        openLink("calendar", mainShows(CalendarOfEventsFragment.class));
        // Both a region path and "all" land on the contestants fragment.
        openLink("contestants/usa", mainShows(ContestantsFragment.class));
        openLink("contestants/all", mainShows(ContestantsFragment.class));
        openLink("liveStream", LiveStreamActivity.class::isInstance);
        // A title holder link opens a contestant profile, not a list.
        openLink("titleHolder/universe", ContestantProfileActivity.class::isInstance);
        openLink("contestant?contestantId=c1", ContestantProfileActivity.class::isInstance);
        // Without photoId a gallery link opens the mosaic; with one, as in the next link, it opens
        // the single-photo gallery.
        openLink("gallery?galleryId=g1", MosaicActivity.class::isInstance);
        openLink("gallery?galleryId=g1&photoId=p2", GalleryActivity.class::isInstance);
        // A contestant link with a photoId goes straight to the photo gallery instead of the
        // profile.
        openLink("contestant?contestantId=c7&photoId=p11", GalleryActivity.class::isInstance);
        openLink("video?videoId=v2", YouTubePlayerActivity.class::isInstance);
        openLink("article?articleId=n1", NewsWebViewActivity.class::isInstance);
    }

    @Test
    public void anItemThatCannotBeLoadedShowsItsErrorScreen() throws Exception {
        AppTestSupport.signInNewUser();
        // The id "none" has nothing behind it, so the mosaic shows its no-data view.
        openLink("gallery?galleryId=none", showsError(MosaicActivity.class, R.id.no_data_view));
        AppStart app = openLink("article?articleId=none", showsError(NewsWebViewActivity.class, R.id.failed_loading_article_view));
        // the gallery screens' base class starts the gallery's error screen too
        app.launch(BaseMosaicActivity.getIntentForErrorScreen(app.top()));
        // Waits until the mosaic screen shows its no-data view once more.
        app.runUntil(() -> showsError(MosaicActivity.class, R.id.no_data_view).test(app.top()));
    }

    private static Predicate<Activity> showsError(Class<?> screen, int errorViewId) {
        // Both the view's existence and isShown are checked, so a view that is present but hidden
        // does not count.
        return activity -> screen.isInstance(activity) && activity.findViewById(errorViewId) != null
                && activity.findViewById(errorViewId).isShown();
    }
}
