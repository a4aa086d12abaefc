/*
 * Abstract fragment that lists contestants of one pageant type in a three-column grid and lets the
 * user filter, sort or search them. onCreate reads the pageant type, searchable flag, tab colour
 * and analytics event name from the arguments. onViewCreated binds views, then builds the no-data
 * view and recycler, calls the subclass's getContestants, and sets up the filter button. Loaded
 * lists reach the shared mOnContestantsRetrievedListener, which fills the adapter and toggles the
 * progress and no-data views. Applying the filter dialog stores the choice in ContestantsManager,
 * then requests a sorted list through the same listener.
 */
package com.vallaren.miss.universe.missu.contestants.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.ICollapsibleToolBar;
import com.vallaren.miss.universe.missu.activities.interfaces.OnQuerySearchListener;
import com.vallaren.miss.universe.missu.contestants.adapters.ContestantsPageantRecyclerViewAdapter;
import com.vallaren.miss.universe.missu.contestants.decorators.ContestantItemDecorator;
import com.vallaren.miss.universe.missu.contestants.dialog.ContestantsFilterDialog;
import com.vallaren.miss.universe.missu.contestants.dialog.ContestantsFilterDialogModel;
import com.vallaren.miss.universe.missu.contestants.managers.ContestantsManager;
import com.vallaren.miss.universe.missu.contestants.managers.OnContestantsRetrievedListener;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.activities.ContestantProfileActivity;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.fragments.NetworkConnectivityAwareFragment;
import com.vallaren.miss.universe.missu.interfaces.IProgressViewHolder;
import com.vallaren.miss.universe.missu.likes.activities.LikesActivity;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.NoDataView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Base Class for Contestants Pageant Fragments.
 */

public abstract class BaseContestantPageantFragment extends NetworkConnectivityAwareFragment implements IProgressViewHolder, OnQuerySearchListener {

    /**
     * Keys of the arguments bundle read in onCreate. A missing int or boolean key yields 0 or
     * false, and a missing object key yields null.
     */
    public static final String TAB_COLOR = "TAB_COLOR";
    protected static final String PAGEANT_TYPE_ARGS_KEY = "PAGEANT_TYPE_ARGS_KEY";
    public static final String IS_SEARCHABLE = "IS_SEARCHABLE";

    public static final String EXTRA_EVENT_NAME_FOR_ANALYTICS = "EXTRA_EVENT_NAME_FOR_ANALYTICS";
    /**
     * Cleared in onDetach so the fragment drops its reference to the host's toolbar; nothing in
     * this class assigns it.
     */
    protected ICollapsibleToolBar mCollapsibleToolBar;


    /**
     * Column count of the GridLayoutManager built in initRecyclerView.
     */
    public static final int GRID_LAYOUT_SPAN_COUNT = 3;

    public static final int SEARCH_ACTIVITY_REQUEST_CODE = 1000;

    protected PageantTypes mPageantType;
    private int mTabColor;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    protected NoDataView mNoDataView;
    private View mLoadingPageProgressView;
    protected ContestantsPageantRecyclerViewAdapter mContestantsPageantRecyclerViewAdapter;
    private TextView mFilterButtonTextView;

    /**
     * Limits the smooth-scroll distance in scrollToPosition. If the first visible item is 150, the
     * list first jumps to 20 and then animates from there to 0.
     */
    public static final int ANIMATION_START_POSITION = 20;

    private TextView mSearchResultIndicationTextView;
    private View mSearchResultIndicationOverlay;

    /**
     * When true, initFilter hides the filter button instead of wiring it to the dialog.
     */
    protected boolean mIsSearchable;
    protected AnalyticsEventName mEventNameForAnalytics;
    protected View mFilterButton;

    /**
     * Shared result handler, also reused by handleSortChanged. The adapter gets the list before
     * the emptiness check, so a null or empty result still replaces old items and then shows the
     * no-data view.
     */
    protected OnContestantsRetrievedListener mOnContestantsRetrievedListener = new OnContestantsRetrievedListener() {

        @Override
        public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels) {

            // Results arrive asynchronously and may come after the fragment is detached, when
            // views and resources must not be touched.
            if (isAdded()) {
                mContestantsPageantRecyclerViewAdapter.setContestantModels(contestantModels);

                if (contestantModels == null || contestantModels.size() == 0) {
                    handleErrorInResponse();

                } else {
                    hideProgressView();
                    hideBadResultsIndication();
                }
            } else {
                Log.d("can't do operations, fragment detached");
            }
        }

        // The single-contestant callback is not used by this list.
        @Override
        public void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel) {

        }

        @Override
        public void onContestantItemsRetrievedFailed() {

            if (isAdded()) {
                handleErrorInResponse();
            } else {
                Log.d("can't do operations, fragment detached");
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; an absent pageant type leaves mPageantType null, which the
        // adapter, filter and search text all use.
        mPageantType = (PageantTypes) getArguments().get(PAGEANT_TYPE_ARGS_KEY);
        mIsSearchable = getArguments().getBoolean(IS_SEARCHABLE);
        mTabColor = getArguments().getInt(TAB_COLOR);
        mEventNameForAnalytics = (AnalyticsEventName) getArguments().get(EXTRA_EVENT_NAME_FOR_ANALYTICS);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Lets the fragment take part in the host's options menu.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_contestants_pageant, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because every step of initCustomViews uses the view fields it
        // sets.
        initViews(view);
        initCustomViews();
    }

    /**
     * The adapter is created before getContestants so a result can reach it. Subclasses may
     * override this to change the setup order or steps.
     */
    protected void initCustomViews(){
        initNoDataView();
        initRecyclerView();
        getContestants();
        initFilter();
    }

    // Init Views Section

    private void initViews(View view) {
        mSearchResultIndicationOverlay = view.findViewById(R.id.search_result_indication_overlay);
        mSearchResultIndicationTextView = (TextView) view.findViewById(R.id.search_result_indication_text);
        mLoadingPageProgressView = view.findViewById(R.id.loading_page_progress_view_container);
        mNoDataView = (NoDataView) view.findViewById(R.id.no_data_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.contestants_pageant_recycler_view);
        mFilterButton = view.findViewById(R.id.filter_button);
        mFilterButtonTextView = (TextView) view.findViewById(R.id.filter_button_text_view);
    }

    public PageantTypes getPageantType() {
        return mPageantType;
    }

    // Init Filter Section

    private void initFilter() {
        // Uses the tab colour from the arguments; 0 if none was supplied.
        mFilterButtonTextView.setTextColor(getTabColor());

        if (!mIsSearchable) {
            showFilterButton();

            mFilterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFilterDialog();
                }
            });
        } else {

            hideFilterButton();
        }
    }

    private void showFilterButton() {
        mFilterButton.setVisibility(View.VISIBLE);
    }

    protected void hideFilterButton() {
        mFilterButton.setVisibility(View.GONE);
    }

    private void openFilterDialog() {
        // The dialog is seeded with the manager's year list and this pageant type's stored filter
        // model, so it opens on the last applied choice.
        ContestantsFilterDialog contestantsFilterDialog = new ContestantsFilterDialog(getContext(), mPageantType);

        contestantsFilterDialog.setYears(ContestantsManager.getInstance().createFilterYears(mPageantType));
        ContestantsFilterDialogModel contestantFilterModel = (ContestantsFilterDialogModel) ContestantsManager.getInstance().getContestantFilterModel(mPageantType);

        contestantsFilterDialog.setContestantsFilterDialogModel(contestantFilterModel);
        contestantsFilterDialog.setOnDialogButtonClickedListener(new ContestantsFilterDialog.OnDialogButtonClickedListener() {
            @Override
            public void onApplyButtonClickedListener(ContestantsFilterDialogModel contestantsFilterDialogModel) {
                // Apply flow: show progress, send analytics, store the filter in the manager,
                // request sorted data, then scroll the grid to the top.
                showProgressView();
                AnalyticsManager.getInstance().sendFilterApplyedAnalytics(contestantsFilterDialogModel.getSortByType(), contestantsFilterDialogModel.getSelectedYear(),mEventNameForAnalytics);

                ContestantsManager.getInstance().setContestantFilterModel(contestantsFilterDialogModel, mPageantType);
                handleSortChanged(contestantsFilterDialogModel);
                scrollToPosition(POSITION.UP);
                Log.d("onApplyButtonClickedListener() contestantsFilterDialogModel: " + contestantsFilterDialogModel.toString());
            }

            @Override
            public void onCancelClickedListener(ContestantsFilterDialogModel contestantsFilterDialogModel) {
                Log.d("onCancelClickedListener() ");
            }
        });

        contestantsFilterDialog.show();
    }

    private void handleSortChanged(ContestantsFilterDialogModel contestantsFilterDialogModel) {

        // Routes sorted results into the shared listener. On failure the shared handler resets the
        // error text first, and only then is the "no contestants found" text set, so swapping
        // these two calls would lose the message.
        ContestantsManager.getInstance().getContestantsSorted(contestantsFilterDialogModel.getSelectedYear(), contestantsFilterDialogModel.getSortByType(), mPageantType, new OnContestantsRetrievedListener() {
            @Override
            public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels) {

                if (isAdded()) {
                    mOnContestantsRetrievedListener.onContestantItemsRetrievedSucceeded(contestantModels);
                } else {
                    Log.d("can't do operations, fragment detached");
                }
            }

            @Override
            public void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel) {

            }

            @Override
            public void onContestantItemsRetrievedFailed() {

                if (isAdded()) {
                    mOnContestantsRetrievedListener.onContestantItemsRetrievedFailed();

                    mNoDataView.setErrorText(getString(R.string.no_contestants_found));
                } else {
                    Log.d("can't do operations, fragment detached");
                }
            }
        });

    }

    // Scroll and get results Section


    protected void showSearchResultIndication(String searchResultText) {

        // Null checks allow calls before onViewCreated has bound these views.
        if (mSearchResultIndicationOverlay != null && mSearchResultIndicationTextView != null) {
            mSearchResultIndicationOverlay.setVisibility(View.VISIBLE);
            mSearchResultIndicationTextView.setText(searchResultText);
        }
    }

    protected void hideSearchResultIndication() {

        if (mSearchResultIndicationOverlay != null) {
            mSearchResultIndicationOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCollapsibleToolBar = null;
    }

    private void initNoDataView() {
        mNoDataView.hideTryAgain();
    }

    private void initRecyclerView() {
        // Column count is fixed by GRID_LAYOUT_SPAN_COUNT.
        mGridLayoutManager = new GridLayoutManager(getContext(), GRID_LAYOUT_SPAN_COUNT);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mContestantsPageantRecyclerViewAdapter = new ContestantsPageantRecyclerViewAdapter(mPageantType);
        mRecyclerView.addItemDecoration(new ContestantItemDecorator(getContext()));
        mRecyclerView.setAdapter(mContestantsPageantRecyclerViewAdapter);


        mContestantsPageantRecyclerViewAdapter.setOnContestantItemClickListener(new ContestantsPageantRecyclerViewAdapter.OnContestantItemClickListener() {
            @Override
            public void OnContestantItemClicked(ContestantModel contestantModel) {
                // Starts the profile through the host activity with request code
                // LikesActivity.INTENT_CONTESTANT_ITEM, so the result goes to the activity's
                // onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(ContestantProfileActivity.getIntent(getActivity(), contestantModel, mEventNameForAnalytics), LikesActivity.INTENT_CONTESTANT_ITEM);

            }
        });
    }

    /**
     * Only POSITION.UP (0) is handled; any other value, or a call before the views exist, does
     * nothing.
     */
    public void scrollToPosition(@POSITION int position) {

        if (mRecyclerView != null && position == POSITION.UP) {
            int positionFirstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
            if (positionFirstVisibleItem > ANIMATION_START_POSITION) {
                mRecyclerView.scrollToPosition(ANIMATION_START_POSITION);
            }
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    // No Data View Visibility Section

    private void hideBadResultsIndication() {
        mNoDataView.setVisibility(View.GONE);
    }

    private void showBadResultsIndication() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    // Highlights every occurrence of the query in the display name and region title
    protected ArrayList<ContestantModel> createSpan(String query, ArrayList<ContestantModel> results) {
        // Matching is case-insensitive: the query and each text are lowercased, and the found
        // indices are applied to the original text. Each pass wraps the already spanned text, and
        // SpannableString copies existing spans, so highlights build up. For query "an" and name
        // "Anna Santana", matches at 0, 6 and 9 are all coloured. Searching from startPos + 1 also
        // finds overlapping matches. Models are changed in place and the same list is returned.
        query = query.toLowerCase();

        for (ContestantModel contestantModel : results) {
            // The display name is used without a null check, so it must be non-null here, unlike
            // the region title.
            String displayName = contestantModel.getDisplayName().toString();
            displayName = displayName.toLowerCase();

            int startPos = displayName.indexOf(query);
            while (startPos >= 0) {

                SpannableString spanString = getQuerySpan(query, contestantModel.getDisplayName(), startPos);
                contestantModel.setDisplayName(spanString);
                startPos = displayName.indexOf(query, startPos + 1);
            }

            // A null region title becomes an empty string, so its loop finds nothing to highlight.
            String regionTitle = "";

            if( contestantModel.getRegionTitle() != null ) {
                regionTitle = contestantModel.getRegionTitle().toString();
                regionTitle = regionTitle.toLowerCase();
            }

            startPos = regionTitle.indexOf(query);

            while (startPos >= 0) {

                SpannableString spanString = getQuerySpan(query, contestantModel.getRegionTitle(), startPos);
                contestantModel.setRegionTitle(spanString);
                startPos = regionTitle.indexOf(query, startPos + 1);
            }
        }

        return results;
    }

    private SpannableString getQuerySpan(String query, CharSequence charSequence, int startPos) {
        // Colours the span from startPos to startPos + query.length with the orange text colour;
        // exclusive bounds keep text inserted at either edge uncoloured.
        SpannableString spanString = new SpannableString(charSequence);
        int highlightColor = ContextCompat.getColor(getContext(), R.color.text_orange_dba342);
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(highlightColor);
        spanString.setSpan(highlightSpan, startPos, startPos + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    // OnQuerySearchListener Section
    @Override
    public void onSearchCleared() {

        // Empties the grid and shows a prompt that names the pageant type in place of results.
        hideProgressView();
        showSearchResultIndication(getString(R.string.search_for_contestants, mPageantType.toString()));
        mContestantsPageantRecyclerViewAdapter.setContestantModels(new ArrayList<ContestantModel>());
    }


    // IProgressViewHolder
    @Override
    public void initProgressView(View view) {

    }

    @Override
    public void showProgressView() {

        // Safe to call before views are bound; it then has no effect.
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

    private void handleErrorInResponse() {

        // Resets the no-data text to its default before showing the view, so an earlier custom
        // message does not stay.
        hideProgressView();
        mNoDataView.resetErrorText();
        showBadResultsIndication();
    }

    /**
     * Source-only int annotation that limits scrollToPosition's argument; UP equals adapter
     * position 0.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface POSITION {
        int UP = 0;
    }

    // abstract methods
    public abstract void getContestants();

    /**
     * 0 when no TAB_COLOR argument was given.
     */
    public int getTabColor() {
        return mTabColor;
    }
}
