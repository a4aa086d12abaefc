/*
 * Opens the calendar from the drawer and checks the month-grouped event list, the month selector
 * staying in step with both taps and scrolling, and an event opening its page. topHeader asks the
 * list's StickyHeaderDecoration for the header of the first visible row. selected reads the
 * checked state of a chip in the month selector.
 */
package com.vallaren.miss.universe.missu.calendarofevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.AppStart;
import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.MainScreens;
import com.vallaren.miss.universe.missu.activities.NewsWebViewActivity;
import com.vallaren.miss.universe.missu.calendarofevents.adapters.StickyHeaderDecoration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** The month header drawn over the list's top row. */
    private static String topHeader(RecyclerView events) {
        int top = ((LinearLayoutManager) events.getLayoutManager()).findFirstVisibleItemPosition();
        // Expects the decoration at index 0 to be the StickyHeaderDecoration, and builds the
        // header it would draw for that position.
        View header = ((StickyHeaderDecoration) events.getItemDecorationAt(0)).getHeader(events, top).itemView;
        return ((TextView) header.findViewById(R.id.header_title)).getText().toString();
    }

    /** Whether the month selector shows the month (its n-th chip) as the selected one. */
    private static boolean selected(RecyclerView dates, int month) {
        // month is a child index among the selector's laid-out chips, not a calendar month: 0 is
        // the first chip.
        return ((Checkable) dates.getChildAt(month).findViewById(R.id.month)).isChecked();
    }

    @Test
    public void eventsShowByMonthWithTheSelectorInStepAndAnEventOpensItsPage() throws Exception {
        AppStart app = MainScreens.startAsUser();
        MainScreens.tapRow(app, RuntimeEnvironment.getApplication().getString(R.string.menu_item_calendar_of_events));
        app.runUntil(() -> app.screenTexts().contains("Arrival day"));
        assertTrue(app.screenTexts().contains("Arrivals"));
        RecyclerView events = app.top().findViewById(R.id.events_recycler_view);
        RecyclerView dates = app.top().findViewById(R.id.dates_recycler_view);
        // The server's events span two months, so the selector shows two chips, November first.
        assertEquals(2, dates.getChildCount());
        assertEquals("NOVEMBER 2019", topHeader(events));
        assertTrue(selected(dates, 0));

        dates.getChildAt(1).performClick();
        // Tapping the second chip scrolls the list until position 2, where the server's December
        // events begin, is the first visible row.
        app.runUntil(() -> ((LinearLayoutManager) events.getLayoutManager()).findFirstVisibleItemPosition() == 2);
        assertEquals("DECEMBER 2019", topHeader(events));
        assertTrue(selected(dates, 1));
        // Scrolling up by a full list height brings November back to the top, and the selector
        // must follow by itself.
        events.scrollBy(0, -events.getHeight());
        app.runUntil(() -> selected(dates, 0) && !selected(dates, 1));

        events.getChildAt(0).performClick();
        app.runUntil(() -> app.top() instanceof NewsWebViewActivity && app.screenTexts().contains("Arrival day"));
        WebView page = app.top().findViewById(R.id.web_view);
        // The expected page is the server address with v3/ replaced by pages/e1.html, so a base
        // ending in /v3/ gives /pages/e1.html.
        assertEquals(System.getProperty("missu.server.url").replace("v3/", "pages/e1.html"), shadowOf(page).getLastLoadedUrl());
    }
}
