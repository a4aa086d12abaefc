package com.vallaren.miss.universe.missu.contestants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.AppTestSupport;
import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.contestants.activities.SearchContestantsActivity;
import com.vallaren.miss.universe.missu.managers.AccountManager;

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

    /** The app's main screen, for a new e-mail user or for a guest, with the menu row of this text tapped. */
    static AppStart openFromMenu(String row, boolean guest) throws Exception {
        if (guest) {
            AccountManager.getInstance().logout();
        } else {
            AppTestSupport.signInNewUser();
        }
        AppStart app = new AppStart();
        app.launch();
        app.runUntil(() -> {
            Checkable terms = app.top().findViewById(R.id.terms_of_use_checkbox);
            if (terms != null) {
                terms.setChecked(true);
            }
            if (find(app.top().getWindow().getDecorView(), "Continue as guest") != null) {
                click(find(app.top().getWindow().getDecorView(), "Continue as guest"));
            }
            return app.top() instanceof MainActivity;
        });
        openMenuRow(app, row);
        return app;
    }

    static void openMenuRow(AppStart app, String row) throws InterruptedException {
        ((DrawerLayout) app.top().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        RecyclerView menu = app.top().findViewById(R.id.menuItemsRecyclerView);
        app.runUntil(() -> find(app.drawFrame().top().findViewById(R.id.menu_navigation_view), row) != null
                && !menu.isAnimating() && !menu.hasPendingAdapterUpdates());
        click(find(app.top().findViewById(R.id.menu_navigation_view), row));
    }

    /** The first shown text view under root with this text. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or its nearest clickable parent. */
    static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static void clickText(AppStart app, String text) {
        click(find(app.top().getWindow().getDecorView(), text));
    }

    /** The contestant names that the top screen shows, in order. */
    static List<String> names(AppStart app) {
        List<String> names = new ArrayList<>();
        for (String text : app.drawFrame().screenTexts()) {
            if (text.matches("[A-Z][a-z]+ [A-Z][a-z]+") && !text.startsWith("Miss ")) {
                names.add(text);
            }
        }
        return names;
    }

    static void showsNames(AppStart app, String... names) throws InterruptedException {
        app.runUntil(() -> names(app).equals(List.of(names)));
    }

    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static AppStart openContestants() throws Exception {
        AppStart app = openFromMenu("Contestants", false);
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
        clickInDialog(R.id.year_change_arrow_left);
        clickInDialog(R.id.title_button);
        clickInDialog(R.id.apply_button);
        showsNames(app, "Dalia Stone", "Fiona Amaro", "Elena Keller", "Aria Bell");

        clickText(app, "Filter");
        app.runUntil(() -> app.screenTexts().contains("2018"));
        assertTrue(((Checkable) ShadowDialog.getLatestDialog().findViewById(R.id.title_image_view)).isChecked());
        clickInDialog(R.id.name_button);
        clickInDialog(R.id.apply_button);
        showsNames(app, "Aria Bell", "Dalia Stone", "Elena Keller", "Fiona Amaro");

        openMenuRow(app, "Home");
        openMenuRow(app, "Contestants");
        showsNames(app, "Aria Bell", "Dalia Stone", "Elena Keller", "Fiona Amaro");
    }

    @Test
    public void searchByNameOrRegionInAnyCaseHighlightsTheMatch() throws Exception {
        AppStart app = openContestants();
        clickText(app, "Search");
        app.runUntil(() -> app.top() instanceof SearchContestantsActivity
                && app.screenTexts().contains("Search for Miss Universe contestants"));
        EditText query = app.top().findViewById(R.id.search_edit_text);

        query.setText("ORIN");
        showsNames(app, "Greta Lind");
        Spanned region = (Spanned) find(app.top().getWindow().getDecorView(), "Miss Universe Orinth").getText();
        ForegroundColorSpan[] highlights = region.getSpans(0, region.length(), ForegroundColorSpan.class);
        assertEquals(1, highlights.length);
        assertEquals("Orin", region.subSequence(region.getSpanStart(highlights[0]), region.getSpanEnd(highlights[0])).toString());

        query.setText("hale");
        showsNames(app, "Ines Hale");
        query.setText("zzz");
        app.runUntil(() -> app.screenTexts().contains("No results found") && names(app).isEmpty());
    }
}
