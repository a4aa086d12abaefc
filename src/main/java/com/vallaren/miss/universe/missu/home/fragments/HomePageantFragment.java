/*
 * Shows a feed of pageant media items for one PageantTypes value, in one of two modes fixed by the
 * creation arguments. In browse mode, pages come from FeedManager.getFeedNextPage, with
 * pull-to-refresh and load-more paging. In searchable mode, swipe and paging are off, and results
 * come only from FeedManager.searchForFeedItems each time the query text changes. onViewCreated
 * binds the views in a set order, and initRecyclerView also starts the first load, so the views it
 * touches must already be bound. The host context must implement ICollapsibleToolBar, whose scroll
 * flags are switched off while the no-data view is shown and back on when it is hidden.
 */
package com.vallaren.miss.universe.missu.home.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.ICollapsibleToolBar;
import com.vallaren.miss.universe.missu.activities.interfaces.OnQuerySearchListener;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.factories.IMediaFactory;
import com.vallaren.miss.universe.missu.factories.MediaFactoryProducer;
import com.vallaren.miss.universe.missu.home.activities.SearchFeedItemsActivity;
import com.vallaren.miss.universe.missu.home.adapters.HomePageantRecyclerViewAdapter;
import com.vallaren.miss.universe.missu.home.decorators.FeedItemDecoration;
import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;
import com.vallaren.miss.universe.missu.home.layoutManagers.HomePageantScreenGridLayout;
import com.vallaren.miss.universe.missu.home.managers.FeedManager;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.interfaces.IProgressViewHolder;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.NoDataView;
import com.vallaren.miss.universe.missu.views.pagination.PaginatedRecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Acts as the IProgressViewHolder for its own full-page loading view, and as the
 * OnQuerySearchListener that receives query text from the host.
 */
public class HomePageantFragment extends Fragment implements IProgressViewHolder, OnQuerySearchListener {

    /**
     * Public argument key under which the PageantTypes value is stored as a Serializable.
     */
    public static final String PAGEANT_TYPE_ARGS_KEY = "PAGEANT_TYPE_ARGS_KEY";
    /**
     * Only the two-argument newInstance stores this key; when it is absent, getBoolean returns
     * false and the fragment runs in browse mode.
     */
    private static final String IS_SEARCHABLE = "IS_SEARCHABLE";
    /**
     * Applied to the PaginatedRecyclerView only in browse mode, together with
     * FeedManager.PAGE_SIZE.
     */
    private static final int LOAD_MORE_THRESHOLD = 25;
    /**
     * Used by scrollToPosition: when the first visible row is past 20 or unknown, the list jumps
     * to row 20 first, so the smooth scroll animates over at most 20 rows.
     */
    private static final int ANIMATION_START_POSITION = 20;

    /**
     * Used with activity.startActivityForResult, so the search result goes to the host activity,
     * not to this fragment.
     */
    private static final int SEARCH_ACTIVITY_REQUEST_CODE = 1001;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PaginatedRecyclerView mRecyclerView;
    private HomePageantRecyclerViewAdapter mHomePageantRecyclerViewAdapter;
    private PageantTypes mPageantType;
    private FeedManager mFeedManager;
    private boolean mIsSearchable;

    private View mSearchResultIndicationOverlay;
    private TextView mSearchResultIndicationTextView;
    private ImageView mSearchResultIconImageView;
    private View mLoadingPageProgressView;
    private NoDataView mNoDataView;

    /**
     * Set in onAttach and cleared in onDetach, so every use checks it for null.
     */
    private ICollapsibleToolBar mCollapsibleToolBar; //Used for hide/show toolbar UI component

    /**
     * Leaves IS_SEARCHABLE unset, which gives a browse-mode fragment.
     */
    public static HomePageantFragment newInstance(PageantTypes pageantType) {
        Bundle args = new Bundle();
        args.putSerializable(PAGEANT_TYPE_ARGS_KEY, pageantType);
        HomePageantFragment fragment = new HomePageantFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static HomePageantFragment newInstance(PageantTypes pageantType, boolean isSearchable) {
        Bundle args = new Bundle();
        args.putSerializable(PAGEANT_TYPE_ARGS_KEY, pageantType);
        args.putBoolean(IS_SEARCHABLE, isSearchable);
        HomePageantFragment fragment = new HomePageantFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to come from newInstance; with no arguments Bundle, getArguments()
        // returns null and this line throws.
        mPageantType = (PageantTypes) getArguments().getSerializable(PAGEANT_TYPE_ARGS_KEY);
        mIsSearchable = getArguments().getBoolean(IS_SEARCHABLE);
        setHasOptionsMenu(true); // Add search option to fragment

        // One FeedManager per fragment instance, built in onCreate rather than per view, serves
        // both paging and searching for this pageant type.
        mFeedManager = new FeedManager(mPageantType);
    }

    public PageantTypes getPageantTypes() {
        return mPageantType;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home_pageant, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The search overlay and progress views must be bound before initRecyclerView, because it
        // calls showProgressView and getFeed; in searchable mode, getFeed sets
        // mSearchResultIconImageView without a null check.
        super.onViewCreated(view, savedInstanceState);
        initSearchResultIndication(view);
        initProgressView(view);
        initRecyclerView(view);
        initPullToRefresh(view);
        initNoDataView(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search action opens SearchFeedItemsActivity for the current pageant type; returning
        // true marks the click as handled even when no activity is attached.
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                FragmentActivity activity = getActivity();
                // getActivity() returns null once the fragment is detached; then the click does
                // nothing.
                if (activity != null) {
                    Intent intent = SearchFeedItemsActivity.getIntent(activity, mPageantType);
                    activity.startActivityForResult(intent, SEARCH_ACTIVITY_REQUEST_CODE);
                }
                return true;
            }
        });
    }

    private void initNoDataView(View view) {
        mNoDataView = (NoDataView) view.findViewById(R.id.no_data_view);
        mNoDataView.setTryAgainButtonClickListener(new NoDataView.OnTryAgainButtonClickListener() {
            @Override
            public void onTryAgainClicked() {
                // Retry hides the no-data view, shows the full-page progress view and reloads from
                // scratch; the list is only cleared when the new page arrives.
                hideBadResultsIndication();
                showProgressView();
                getFeed(true);
            }
        });
    }

    /**
     * In searchable mode, the swipe gesture is disabled and no refresh listener or colours are
     * set.
     */
    private void initPullToRefresh(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);

        // If our fragment is searchable we no need to refresh the list,
        // the list refresh with the new search results
        if (mIsSearchable) {
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                    R.color.refresh_progress_2,
                    R.color.refresh_progress_3);

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Sends one refresh event per listed pageant type; any other value sends none,
                    // but the feed is still reloaded below.
                    switch (mPageantType){
                        case ALL:
                            AnalyticsManager.getInstance().sendRefreshFeedAnalytics(AnalyticsScreenName.HOME,AnalyticsScreenType.ALL,AnalyticsEventName.ALL);
                            break;
                        case MISS_UNIVERSE:
                            AnalyticsManager.getInstance().sendRefreshFeedAnalytics(AnalyticsScreenName.HOME,AnalyticsScreenType.MISS_UNIVERSE,AnalyticsEventName.MISS_UNIVERSE);
                            break;
                        case MISS_USA:
                            AnalyticsManager.getInstance().sendRefreshFeedAnalytics(AnalyticsScreenName.HOME,AnalyticsScreenType.MISS_USA,AnalyticsEventName.MISS_USA);
                            break;
                        case MISS_TEEN_USA:
                            AnalyticsManager.getInstance().sendRefreshFeedAnalytics(AnalyticsScreenName.HOME,AnalyticsScreenType.MISS_TEEN_USA,AnalyticsEventName.MISS_TEEN_USA);
                            break;
                    }
                    // A refresh replaces the list; the swipe spinner is stopped in the success or
                    // failure callback through stopSwipeToRefreshIfNeeded.
                    getFeed(true);
                }
            });
        }
    }

    private void initRecyclerView(View view) {
        mRecyclerView = (PaginatedRecyclerView) view.findViewById(R.id.home_recycler_view);

        // Only the third adapter flag depends on the mode; the second is false in both cases.
        if (mIsSearchable) {
            mHomePageantRecyclerViewAdapter = new HomePageantRecyclerViewAdapter(getContext(), false, true);
        } else {
            mHomePageantRecyclerViewAdapter = new HomePageantRecyclerViewAdapter(getContext(), false, false);
        }

        // The layout manager and the item decoration both take the adapter, so they can consult it
        // when laying out and decorating items.
        HomePageantScreenGridLayout layoutManager = new HomePageantScreenGridLayout(getActivity(), mHomePageantRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        FeedItemDecoration feedItemDecoration = new FeedItemDecoration(getContext(), mHomePageantRecyclerViewAdapter);
        mRecyclerView.addItemDecoration(feedItemDecoration);

        // Paging, the load-more threshold and the footer row are set up only in browse mode;
        // search results are shown as a single unpaged list.
        if (!mIsSearchable) {
            mRecyclerView.setPageSize(FeedManager.PAGE_SIZE);
            mRecyclerView.setLoadMoreThreshold(LOAD_MORE_THRESHOLD);
            mHomePageantRecyclerViewAdapter.setFooterItem(R.layout.item_load_more);

            mRecyclerView.setPaginatedRecyclerViewEventsListener(new PaginatedRecyclerView.PaginatedRecyclerViewEventsListener() {
                @Override
                public void onLoadMore(int currentPage) {
                    Log.d("onLoadMore() ");
                    // Sets the adapter's loading flag, then fetches the next page without
                    // clearing; the runnable clears the flag when the fetch ends through onEnd.
                    startLoadingIndication();
                    getFeed(false, new Runnable() {
                        @Override
                        public void run() {
                            stopLoadingIndication();
                        }
                    });
                }
            });
        }

        mHomePageantRecyclerViewAdapter.setOnItemClickedListener(new HomePageantRecyclerViewAdapter.OnFeedItemClickListener() {
            @Override
            public void OnFeedItemClicked(IFeedItem feedModel) {
                Log.d("OnFeedItemClicked() ");

                // Taps on ADVERTISEMENT items are ignored: no analytics are sent and nothing is
                // opened.
                if (feedModel.getMediaItemType() != MediaItemType.ADVERTISEMENT) {

                    // Stays null for a pageant type not listed below, and is passed as null to the
                    // factory.
                    AnalyticsEventName eventNameForAnalytics = null;

                    switch (mPageantType){
                        case ALL:
                            AnalyticsManager.getInstance().sendTapContentItemAnalytics(AnalyticsScreenName.HOME,AnalyticsScreenType.ALL,AnalyticsEventName.ALL,(BaseFeedModel)feedModel);
                            eventNameForAnalytics = AnalyticsEventName.ALL;
                            break;
                        case MISS_UNIVERSE:
                            AnalyticsManager.getInstance().sendTapContentItemAnalytics(AnalyticsScreenName.HOME,AnalyticsScreenType.MISS_UNIVERSE,AnalyticsEventName.MISS_UNIVERSE,(BaseFeedModel)feedModel);
                            eventNameForAnalytics = AnalyticsEventName.MISS_UNIVERSE;
                            break;
                        case MISS_USA:
                            AnalyticsManager.getInstance().sendTapContentItemAnalytics(AnalyticsScreenName.HOME,AnalyticsScreenType.MISS_USA,AnalyticsEventName.MISS_USA,(BaseFeedModel)feedModel);
                            eventNameForAnalytics = AnalyticsEventName.MISS_USA;
                            break;
                        case MISS_TEEN_USA:
                            AnalyticsManager.getInstance().sendTapContentItemAnalytics(AnalyticsScreenName.HOME,AnalyticsScreenType.MISS_TEEN_USA,AnalyticsEventName.MISS_TEEN_USA,(BaseFeedModel)feedModel);
                            eventNameForAnalytics = AnalyticsEventName.MISS_TEEN_USA;
                            break;
                    }

                    // Get the relevant factory, which suppose to prepare the intent for specific type of feedModel
                    IMediaFactory factory = MediaFactoryProducer.getFactory(feedModel.getMediaItemType());
                    // When no factory exists for the item's media type, the tap opens nothing,
                    // although the analytics event has already been sent.
                    if (factory != null) {
                        Intent intent = factory.getIntent(getActivity(), (BaseFeedModel) feedModel, null, eventNameForAnalytics);
                        // Started through the fragment rather than the activity, unlike the search
                        // screen.
                        startActivityForResult(intent, 7575);
                    }
                }
            }
        });

        mRecyclerView.setAdapter(mHomePageantRecyclerViewAdapter);

        showProgressView(); //If we enter to recycler view, we probably want some loading indication
        // The first load asks for the next page with clearItems true, so the pagination and
        // adapter are reset when the page arrives.
        getFeed(true);
    }

    /**
     * Shorthand for a fetch that needs no end callback.
     */
    private void getFeed(boolean clearItems) {
        getFeed(clearItems, null);
    }

    /**
     * In searchable mode this fetches nothing and only shows the search prompt with its icon. In
     * browse mode it hides the overlay and requests the next page. With clearItems true,
     * pagination and adapter are reset only on success, so the old items stay visible while a
     * refresh is loading.
     */
    private void getFeed(final boolean clearItems, final Runnable onFeedFetchedEnded) {
        if (mIsSearchable) {
            showSearchResultIndication(getString(R.string.search_for_feed_item, mPageantType.toString()));
            mSearchResultIconImageView.setImageResource(R.drawable.media_icons);
        } else {
            hideSearchResultIndication();
            mFeedManager.getFeedNextPage(clearItems, new FeedManager.OnFeedItemsRetrievedListener() {
                @Override
                public void onIFeedItemRetrievedSucceeded(ArrayList<IFeedItem> feedModels) {
                    // A response can arrive after the fragment is detached; then no view is
                    // touched and onEnd is not run, so the caller's runnable is skipped too.
                    if (isAdded()) {
                        if (clearItems) {
                            mRecyclerView.resetPagination();
                            mHomePageantRecyclerViewAdapter.clearItems();
                        }
                        mHomePageantRecyclerViewAdapter.appendItems(feedModels);
                        stopSwipeToRefreshIfNeeded();
                        hideProgressView();
                        hideBadResultsIndication();
                        onEnd();
                    } else {
                        Log.d("can't do operations, fragment detached");
                    }
                }

                // Empty in the paging path, which receives its items through
                // onIFeedItemRetrievedSucceeded.
                @Override
                public void onBaseFeedItemsRetrievedSucceeded(ArrayList<BaseFeedModel> feedModels) {
                }

                @Override
                public void onFeedItemRetrievedFailed(FeedManager.LoadingFailedTypes loadingFailedTypes) {
                    if (isAdded()) {
                        // REFRESH_REQUESTED only runs onEnd and leaves the views alone.
                        // ALREADY_LOADING does nothing, not even onEnd. Any other failure stops
                        // all loading indications, clears the list and shows the no-data view.
                        if (loadingFailedTypes == FeedManager.LoadingFailedTypes.REFRESH_REQUESTED) {
                            // an earlier page's answer, dropped for the refresh
                            onEnd();
                        } else if (loadingFailedTypes != FeedManager.LoadingFailedTypes.ALREADY_LOADING) {
                            stopLoadingIndication();
                            stopSwipeToRefreshIfNeeded();
                            hideProgressView();
                            showBadResultsIndication();
                            onEnd();
                        }
                    } else {
                        Log.d("can't do operations, fragment detached");
                    }
                }

                // Runs the optional runnable passed to getFeed, such as the load-more code that
                // clears the adapter's loading flag.
                private void onEnd() {
                    if (onFeedFetchedEnded != null) {
                        onFeedFetchedEnded.run();
                    }
                }
            });
        }
    }

    @Override
    public void onQueryTextChange(String query) {
        // Only acts in searchable mode. Each query's result replaces the whole list, and an empty
        // result shows the no-results overlay instead of an empty list.
        if (mIsSearchable) {
            hideSearchResultIndication();
            mFeedManager.searchForFeedItems(query, new FeedManager.OnFeedItemsRetrievedListener() {
                @Override
                public void onIFeedItemRetrievedSucceeded(ArrayList<IFeedItem> feedModels) {
                }

                @Override
                public void onBaseFeedItemsRetrievedSucceeded(ArrayList<BaseFeedModel> feedModels) {
                    mHomePageantRecyclerViewAdapter.clearItems();
                    hideProgressView();
                    hideSearchResultIndication();
                    // Results are added through appendItemsWithoutAds, not appendItems as in the
                    // paging path.
                    if (feedModels.size() > 0) {
                        mHomePageantRecyclerViewAdapter.appendItemsWithoutAds(feedModels);
                    } else {
                        showSearchResultIndication(getString(R.string.no_results_found));
                        mSearchResultIconImageView.setImageResource(R.drawable.no_results_icon);
                    }
                }

                @Override
                public void onFeedItemRetrievedFailed(FeedManager.LoadingFailedTypes loadingFailedTypes) {
                    // Shows the no-data view; in searchable mode its retry button calls getFeed,
                    // which only restores the search prompt.
                    showBadResultsIndication();
                    hideProgressView();
                    Log.e("Loading contestants failed.");
                }
            });
        }
    }

    private void initSearchResultIndication(View view) {
        mSearchResultIndicationOverlay = view.findViewById(R.id.search_result_indication_overlay);
        mSearchResultIndicationTextView = (TextView) view.findViewById(R.id.search_result_indication_text);
        mSearchResultIconImageView = (ImageView) view.findViewById(R.id.search_result_icon_image_view);
    }

    private void showSearchResultIndication(String searchResultText) {
        // Does nothing if either view was not found in the layout.
        if (mSearchResultIndicationOverlay != null && mSearchResultIndicationTextView != null) {
            mSearchResultIndicationOverlay.setVisibility(View.VISIBLE);
            mSearchResultIndicationTextView.setText(searchResultText);
        }
    }

    private void hideSearchResultIndication() {
        if (mSearchResultIndicationOverlay != null) {
            mSearchResultIndicationOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchCleared() {
        hideProgressView();
        // Restores the same prompt that getFeed shows in searchable mode, built from the pageant
        // type's toString().
        showSearchResultIndication(getString(R.string.search_for_feed_item, mPageantType.toString()));
        mSearchResultIconImageView.setImageResource(R.drawable.media_icons);
    }

    private void startLoadingIndication() {
        // Only toggles a flag on the adapter; the load-more callback turns it off again.
        mHomePageantRecyclerViewAdapter.setIsLoading(true);
    }

    private void stopLoadingIndication() {
        mHomePageantRecyclerViewAdapter.setIsLoading(false);
    }

    /**
     * Reverses showBadResultsIndication: the toolbar scroll flags are added back and the no-data
     * view is hidden.
     */
    private void hideBadResultsIndication() {
        if (mCollapsibleToolBar != null) {
            mCollapsibleToolBar.addScrollFlags();
        }
        mNoDataView.setVisibility(View.GONE);
    }

    private void showBadResultsIndication() {
        // Clears the list so that the no-data view is shown over an empty list, and removes the
        // toolbar scroll flags while it is visible.
        mHomePageantRecyclerViewAdapter.clearItems();
        if (mCollapsibleToolBar != null) {
            mCollapsibleToolBar.removeScrollFlags();
        }
        mNoDataView.setVisibility(View.VISIBLE);
    }

    private void stopSwipeToRefreshIfNeeded() {
        // setRefreshing(false) is called only while a refresh is showing.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Acts only for POSITION.UP (0); any other position is ignored. Example: if the first visible
     * row is 150, the list jumps to row 20 and then animates to row 0; if it is 8, it animates
     * straight to 0.
     */
    public void scrollToPosition(int position) {
        if (mRecyclerView != null && position == POSITION.UP) {
            if (mRecyclerView.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION || mRecyclerView.findFirstVisibleItemPosition() > ANIMATION_START_POSITION) {
                mRecyclerView.scrollToPosition(ANIMATION_START_POSITION);
            }
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Only ICollapsibleToolBar is cast here; a context that does not implement it makes
        // attaching fail with a ClassCastException.
        super.onAttach(context);
        try {
            mCollapsibleToolBar = (ICollapsibleToolBar) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement IToolbarContainer and ICollapsibleToolBar interface");
        }
    }

    @Override
    public void onDetach() {
        // Dropping the reference lets callbacks that run after detach skip the toolbar through
        // their null checks.
        super.onDetach();
        mCollapsibleToolBar = null;
    }

    @Override
    public void initProgressView(View view) {
        // Part of IProgressViewHolder; showProgressView and hideProgressView do nothing if this
        // view is not found.
        mLoadingPageProgressView = view.findViewById(R.id.loading_page_progress_view_container);
    }

    @Override
    public void showProgressView() {
        if (mLoadingPageProgressView != null) {
            mLoadingPageProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressView() {
        if (mLoadingPageProgressView != null) {
            mLoadingPageProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * A source-only annotation type that holds the accepted scroll target; UP is 0, the top of the
     * list.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface POSITION {
        int UP = 0;
    }
}
