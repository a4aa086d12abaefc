/*
 * Loads the events from the server once, when the view is made, and groups them into calendar
 * months. Each month between the first event's and the last event's is included, even one with no
 * events. The months feed two lists. The vertical event list draws each month's header through
 * StickyHeaderDecoration. The horizontal date list shows one item per month. Scrolling the event
 * list selects the month of the top row in the date list, and tapping a month scrolls the event
 * list to it. Analytics screen events go out in pairs from onResume and onPause.
 */
package com.vallaren.miss.universe.missu.calendarofevents;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.NewsWebViewActivity;
import com.vallaren.miss.universe.missu.activities.interfaces.IToolbarContainer;
import com.vallaren.miss.universe.missu.calendarofevents.adapters.DateAdapter;
import com.vallaren.miss.universe.missu.calendarofevents.adapters.EventAdapter;
import com.vallaren.miss.universe.missu.calendarofevents.adapters.StickyHeaderDecoration;
import com.vallaren.miss.universe.missu.calendarofevents.entities.EventData;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.network.response.EventResponse;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * The calendar of events: the events month by month (a month without events shows so), with a month selector
 * that follows the list and scrolls it; an event opens its page.
 */
public class CalendarOfEventsFragment extends Fragment {

    private EventAdapter mEventAdapter;
    private DateAdapter mDateAdapter;
    private RecyclerView mEventsRecyclerView;
    private RecyclerView mDatesRecyclerView;
    private LinearLayoutManager mEventsLayoutManager;
    private View mProgressBar;
    private View mNoDataView;
    private IToolbarContainer mToolbarContainer;

    public static CalendarOfEventsFragment newInstance() {
        return new CalendarOfEventsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements IToolbarContainer gets its title changed. For any other host
        // the field stays null and onResume skips the title.
        if (context instanceof IToolbarContainer) {
            mToolbarContainer = (IToolbarContainer) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar_of_events, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(R.id.progressbar);
        mNoDataView = view.findViewById(R.id.no_data_view);

        mDatesRecyclerView = (RecyclerView) view.findViewById(R.id.dates_recycler_view);
        mDatesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDateAdapter = new DateAdapter(getContext());
        mDateAdapter.setOnDateClickListener(new DateAdapter.OnDateClickListener() {
            @Override
            public void onItemClick(int topPosition) {
                // topPosition is the month's index. The event adapter turns it into a row
                // position, and offset 0 puts that row at the top of the list.
                mEventsLayoutManager.scrollToPositionWithOffset(mEventAdapter.getItemPosition(topPosition), 0);
            }
        });
        mDatesRecyclerView.setAdapter(mDateAdapter);

        mEventsRecyclerView = (RecyclerView) view.findViewById(R.id.events_recycler_view);
        mEventsLayoutManager = new LinearLayoutManager(getContext());
        mEventsRecyclerView.setLayoutManager(mEventsLayoutManager);
        mEventAdapter = new EventAdapter(getContext());
        mEventAdapter.setOnEventItemClickListener(new EventAdapter.OnEventItemClickListener() {
            @Override
            public void onEventClick(EventData eventData) {
                startActivity(NewsWebViewActivity.getIntent(getActivity(), eventData.getTitle(), eventData.getLink(),
                        AnalyticsEventName.NONE, NewsWebViewActivity.UrlType.EVENT, eventData.getId()));
            }
        });
        mEventsRecyclerView.setAdapter(mEventAdapter);
        // The event adapter also serves as the StickyHeaderAdapter, so headers and rows come from
        // the same data.
        mEventsRecyclerView.addItemDecoration(new StickyHeaderDecoration(mEventAdapter));
        mEventsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisible = mEventsLayoutManager.findFirstVisibleItemPosition();
                if (firstVisible != RecyclerView.NO_POSITION) {
                    // The list can have rows past the data, so the first visible row is clamped to
                    // the last data row. For example, with getDataSize() 10 and first visible row
                    // 12, row 9 is used, which maps to the last month.
                    int month = mEventAdapter.getHeaderPositionFromHeaders(Math.min(firstVisible, mEventAdapter.getDataSize() - 1));
                    // The date list is changed only when the month actually changes, so it is not
                    // scrolled again on every scroll frame.
                    if (month != mDateAdapter.getCurrentHeaderPosition()) {
                        mDateAdapter.setSelected(month);
                        mDatesRecyclerView.scrollToPosition(month);
                    }
                }
            }
        });
        fetchEvents();
    }

    private void fetchEvents() {
        mProgressBar.setVisibility(View.VISIBLE);
        RequestManager.getInstance().getEvents(new OnResponseListener<ArrayList<EventResponse>>() {
            @Override
            public void onRequestSucceed(ArrayList<EventResponse> response) {
                // A response that arrives after the fragment is detached is dropped and its views
                // are not touched.
                if (isAdded()) {
                    mProgressBar.setVisibility(View.GONE);
                    ArrayList<MonthEvents> months = groupByMonth(response);
                    // The no-data view shows when no event has a date that can be parsed, because
                    // then there are no months.
                    mNoDataView.setVisibility(months.isEmpty() ? View.VISIBLE : View.GONE);
                    ArrayList<Long> monthHeaders = new ArrayList<>();
                    for (MonthEvents monthEvents : months) {
                        monthHeaders.add(monthEvents.getMonthHeader());
                    }
                    // The list height is handed to the adapter before setData.
                    mEventAdapter.setRecyclerHeight(mEventsRecyclerView.getHeight());
                    mEventAdapter.setData(months);
                    // Both adapters get the same months in the same order, so a month index means
                    // the same month in each.
                    mDateAdapter.setData(monthHeaders);
                }
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                if (isAdded()) {
                    mProgressBar.setVisibility(View.GONE);
                    // A failure shows the same no-data view as an empty result. There is no retry.
                    mNoDataView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * @return every month from the first event's to the last event's, each with its events in time order
     */
    private static ArrayList<MonthEvents> groupByMonth(ArrayList<EventResponse> eventResponses) {
        // An event whose date fails to parse is logged and skipped, so one bad event does not drop
        // the rest.
        ArrayList<EventData> events = new ArrayList<>();
        for (EventResponse eventResponse : eventResponses) {
            try {
                events.add(new EventData(eventResponse));
            } catch (ParseException e) {
                Log.e("event without a valid date: " + eventResponse.getId());
            }
        }
        // Sorted by start date, oldest first. The month loop below needs this order, because it
        // takes events from the front while they match the current month.
        Collections.sort(events, new Comparator<EventData>() {
            @Override
            public int compare(EventData first, EventData second) {
                return first.getStartDate().compareTo(second.getStartDate());
            }
        });
        ArrayList<MonthEvents> months = new ArrayList<>();
        // Returns early so that get(0) below never runs on an empty list.
        if (events.isEmpty()) {
            return months;
        }
        // month is a cursor, moved forward one month at a time. For events in Jan, Jan and Mar,
        // the result is Jan with 2 events, Feb with 0 and Mar with 1.
        Calendar month = monthOf(events.get(0));
        Calendar lastMonth = monthOf(events.get(events.size() - 1));
        int eventIndex = 0;
        // !after makes lastMonth inclusive, so the month of the latest event is always added.
        while (!month.after(lastMonth)) {
            MonthEvents monthEvents = new MonthEvents(month.getTimeInMillis());
            // Both sides come from monthOf, so they are equal only for the same month in the same
            // time zone.
            while (eventIndex < events.size() && monthOf(events.get(eventIndex)).equals(month)) {
                monthEvents.getEvents().add(events.get(eventIndex++));
            }
            months.add(monthEvents);
            month.add(Calendar.MONTH, 1);
        }
        return months;
    }

    /**
     * Cuts the start date down to the first millisecond of its month in the device's default time
     * zone. For example, 17 Mar 14:05 becomes 1 Mar 00:00:00.000.
     */
    private static Calendar monthOf(EventData event) {
        Calendar month = Calendar.getInstance();
        month.setTime(event.getStartDate());
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        return month;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mToolbarContainer != null) {
            mToolbarContainer.changeTitle(getString(R.string.menu_item_calendar_of_events));
        }
        // Paired with the disappear event in onPause, so each visit sends one appear and one
        // disappear.
        AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName.CALENDAR_OF_EVENTS, AnalyticsScreenType.CALENDAR);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.CALENDAR_OF_EVENTS, AnalyticsScreenType.CALENDAR);
    }

    /**
     * A month (its first moment, in ms) and its events.
     */
    public static class MonthEvents {
        /**
         * This value is the same as monthOf's time for every event in the month.
         */
        private final long mMonthHeader;
        private final ArrayList<EventData> mEvents = new ArrayList<>();

        MonthEvents(long monthHeader) {
            mMonthHeader = monthHeader;
        }

        public long getMonthHeader() {
            return mMonthHeader;
        }

        public ArrayList<EventData> getEvents() {
            return mEvents;
        }
    }
}
