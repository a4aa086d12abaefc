/*
 * Exercises the contestant list: the three pageant tabs, the filter dialog's year and sort, search
 * with a highlighted match, and removal from the liked contestants list. names collects name-like
 * texts from a freshly drawn frame. showsNames waits until that list equals the given names
 * exactly, so both membership and order are checked.
 */
package com.vallaren.miss.universe.missu.contestants;

import static com.vallaren.miss.universe.missu.activities.MainScreens.click;
import static com.vallaren.miss.universe.missu.activities.MainScreens.clickText;
import static com.vallaren.miss.universe.missu.activities.MainScreens.find;
import static com.vallaren.miss.universe.missu.activities.MainScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.MainScreens;
import com.vallaren.miss.universe.missu.contestants.activities.SearchContestantsActivity;
import com.vallaren.miss.universe.missu.contestants.profile.activities.ContestantProfileActivity;
import com.vallaren.miss.universe.missu.likes.activities.LikesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContestantsJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** The contestant names that the top screen shows, in order. */
    static List<String> names(AppStart app) {
        List<String> names = new ArrayList<>();
        for (String text : app.drawFrame().screenTexts()) {
            // Keeps texts of two capitalised letter-only words, such as Greta Lind. Miss Universe
            // also fits the pattern, so texts starting with Miss are dropped. Miss USA and years
            // never match.
            if (text.matches("[A-Z][a-z]+ [A-Z][a-z]+") && !text.startsWith("Miss ")) {
                names.add(text);
            }
        }
        return names;
    }

    static void showsNames(AppStart app, String... names) throws InterruptedException {
        // With no names given, List.of() is empty, so the call waits for a screen with no names,
        // as the likes test does.
        app.runUntil(() -> names(app).equals(List.of(names)));
    }

    static void clickInDialog(int id) {
        // Acts on the most recently shown dialog, which is the open filter dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static AppStart openContestants() throws Exception {
        AppStart app = MainScreens.startAsUser();
        tapRow(app, "Contestants");
        // The first tab's contestants in their default order confirm that the list has loaded.
        showsNames(app, "Greta Lind", "Hana Cortes", "Ines Hale");
        return app;
    }

    @Test
    public void contestantsFromTheMenuInThreePageantTabs() throws Exception {
        AppStart app = openContestants();
        View tabs = app.top().findViewById(R.id.contestants_tab_layout);
        click(find(tabs, "Miss USA"));
        showsNames(app, "Paula Moreau", "Rosa Quinn", "Sara Sato");
        click(find(tabs, "Miss Teen USA"));
        showsNames(app, "Zoe Zeller", "Ada Abbo", "Bea Brandt");
    }

    @Test
    public void filterByYearAndSortStays() throws Exception {
        AppStart app = openContestants();
        clickText(app, "Filter");
        app.runUntil(() -> app.screenTexts().contains("2019"));
        // The left arrow moves the year from 2019 to 2018, then title sort is picked and applied.
        clickInDialog(R.id.year_change_arrow_left);
        clickInDialog(R.id.title_button);
        clickInDialog(R.id.apply_button);
        showsNames(app, "Dalia Stone", "Fiona Amaro", "Elena Keller", "Aria Bell");

        clickText(app, "Filter");
        app.runUntil(() -> app.screenTexts().contains("2018"));
        // Reopening the filter must show 2018 with title sort still checked, so the dialog keeps
        // the last applied choices.
        assertTrue(((Checkable) ShadowDialog.getLatestDialog().findViewById(R.id.title_image_view)).isChecked());
        clickInDialog(R.id.name_button);
        clickInDialog(R.id.apply_button);
        showsNames(app, "Aria Bell", "Dalia Stone", "Elena Keller", "Fiona Amaro");

        // Leaving through Home and coming back must keep the 2018 name-sorted list.
        tapRow(app, "Home");
        tapRow(app, "Contestants");
        showsNames(app, "Aria Bell", "Dalia Stone", "Elena Keller", "Fiona Amaro");
    }

    @Test
    public void searchByNameOrRegionInAnyCaseHighlightsTheMatch() throws Exception {
        AppStart app = openContestants();
        clickText(app, "Search");
        app.runUntil(() -> app.top() instanceof SearchContestantsActivity
                && app.screenTexts().contains("Search for Miss Universe contestants"));
        EditText query = app.top().findViewById(R.id.search_edit_text);

        // An upper-case query must match the region Orinth. Exactly one colour span must cover
        // Orin in the text's own case.
        query.setText("ORIN");
        showsNames(app, "Greta Lind");
        Spanned region = (Spanned) find(app.top().getWindow().getDecorView(), "Miss Universe Orinth").getText();
        ForegroundColorSpan[] highlights = region.getSpans(0, region.length(), ForegroundColorSpan.class);
        assertEquals(1, highlights.length);
        assertEquals("Orin", region.subSequence(region.getSpanStart(highlights[0]), region.getSpanEnd(highlights[0])).toString());

        // A lower-case surname finds one contestant.
        query.setText("hale");
        showsNames(app, "Ines Hale");
        query.setText("zzz");
        app.runUntil(() -> app.screenTexts().contains("No results found") && names(app).isEmpty());
    }

    /** On the screen on top, opens the contestant's profile and taps its like button, then goes back. */
    private static void toggleLike(AppStart app, String name) throws Exception {
        // After tapping like, settle lets the request and the redraw run before the profile is
        // finished.
        clickText(app, name);
        app.runUntil(() -> app.top() instanceof ContestantProfileActivity);
        click(app.top().findViewById(R.id.contestant_likes_button));
        ProfileJobsTest.settle(app);
        app.top().finish();
        app.runUntil(() -> !(app.top() instanceof ContestantProfileActivity));
    }

    @Test
    public void aContestantUnlikedFromMyContestantsLeavesTheList() throws Exception {
        AppStart app = openContestants();
        toggleLike(app, "Greta Lind");
        MainScreens.openDrawer(app);
        // The likes button sits in the drawer and opens LikesActivity, whose contestants tab lists
        // liked contestants.
        app.top().findViewById(R.id.likes_button).performClick();
        app.runUntil(() -> app.top() instanceof LikesActivity);
        app.top().findViewById(R.id.contestants_likes).performClick();
        showsNames(app, "Greta Lind");
        // Unliking from a profile opened from the likes list must empty that list and show its
        // empty-state text.
        toggleLike(app, "Greta Lind");
        app.runUntil(() -> app.screenTexts().contains("Make your first like"));
        showsNames(app);
    }
}
