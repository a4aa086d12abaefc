/*
 * Shows the contestant list of one pageant, configured only through the arguments its two
 * factories write: the tab variant sets a tab color and is never searchable, and the other variant
 * takes an isSearchable flag. When not searchable, getContestants asks ContestantsManager for the
 * whole list and hands the result to the shared mOnContestantsRetrievedListener. When searchable,
 * it only shows a prompt, and each onQueryTextChange runs a search whose results replace the list.
 * Item taps and the search menu start activities through the host activity's
 * startActivityForResult, so the results go back to the activity.
 */
package com.vallaren.miss.universe.missu.contestants.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.ICollapsibleToolBar;
import com.vallaren.miss.universe.missu.contestants.activities.SearchContestantsActivity;
import com.vallaren.miss.universe.missu.contestants.adapters.ContestantsPageantRecyclerViewAdapter;
import com.vallaren.miss.universe.missu.contestants.managers.ContestantsManager;
import com.vallaren.miss.universe.missu.contestants.managers.OnContestantsRetrievedListener;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.activities.ContestantProfileActivity;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.likes.activities.LikesActivity;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.util.ArrayList;

public class ContestantsPageantFragment extends BaseContestantPageantFragment {

    /**
     * Used by ContestantsFragment for its tabs; TAB_COLOR is what getTabColor later returns for
     * blending the indicator.
     */
    public static ContestantsPageantFragment newInstance(PageantTypes pageantType, int tabColor, AnalyticsEventName eventName) {

        Bundle args = new Bundle();
        args.putSerializable(PAGEANT_TYPE_ARGS_KEY, pageantType);
        args.putInt(TAB_COLOR, tabColor);
        args.putBoolean(IS_SEARCHABLE, false);
        args.putSerializable(EXTRA_EVENT_NAME_FOR_ANALYTICS, eventName);

        ContestantsPageantFragment contestantsPageantFragment = new ContestantsPageantFragment();
        contestantsPageantFragment.setArguments(args);
        return contestantsPageantFragment;
    }

    /**
     * Writes no TAB_COLOR entry.
     */
    public static ContestantsPageantFragment newInstance(PageantTypes pageantType, boolean isSearchable, AnalyticsEventName eventName) {

        Bundle args = new Bundle();
        args.putSerializable(PAGEANT_TYPE_ARGS_KEY, pageantType);
        args.putBoolean(IS_SEARCHABLE, isSearchable);
        args.putSerializable(EXTRA_EVENT_NAME_FOR_ANALYTICS, eventName);

        ContestantsPageantFragment contestantsPageantFragment = new ContestantsPageantFragment();
        contestantsPageantFragment.setArguments(args);
        return contestantsPageantFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The call to super comes first because the adapter used here must already exist when the
        // listener is set.
        mContestantsPageantRecyclerViewAdapter.setOnContestantItemClickListener(new
                                                                                        ContestantsPageantRecyclerViewAdapter.OnContestantItemClickListener() {
            @Override
            public void OnContestantItemClicked(ContestantModel contestantModel) {
                // The request is started on the activity with LikesActivity's request code, so the
                // activity, not this fragment, receives the result.
                getActivity().startActivityForResult(ContestantProfileActivity.getIntent(getActivity(), contestantModel, mEventNameForAnalytics),
                        LikesActivity.INTENT_CONTESTANT_ITEM);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                FragmentActivity activity = getActivity();

                if (activity != null) {
                    AnalyticsManager.getInstance().sendTapSearchAnalytics(AnalyticsScreenType.NONE, AnalyticsEventName.NONE);
                    // The search activity is opened in non-searchable mode for this pageant, and
                    // its result returns to the activity under SEARCH_ACTIVITY_REQUEST_CODE.
                    Intent intent = SearchContestantsActivity.getIntent(activity, mPageantType, false, mEventNameForAnalytics);
                    activity.startActivityForResult(intent, SEARCH_ACTIVITY_REQUEST_CODE);
                }

                // Returning true marks the click as handled, so no other menu handling runs for
                // it.
                return true;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mCollapsibleToolBar = (ICollapsibleToolBar) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement IToolbarContainer and ICollapsibleToolBar interface");
        }
    }

    @Override
    public void getContestants() {
        if (mIsSearchable) {
            // In search mode the list stays empty until a query arrives; the prompt includes the
            // pageant type's toString text.
            showSearchResultIndication(getString(R.string.search_for_contestants, mPageantType.toString()));
        } else {
            hideSearchResultIndication();
            ContestantsManager.getInstance().getContestantModels(mPageantType, mOnContestantsRetrievedListener);
        }
    }

    @Override
    public void onQueryTextChange(final String query) {
        if (mIsSearchable) {
            hideSearchResultIndication();

            // Each query change starts a new search, and each callback checks isAdded first so
            // that a late reply never touches views after the fragment has been removed.
            ContestantsManager.getInstance().searchForContestants(query, mPageantType, new OnContestantsRetrievedListener() {
                @Override
                public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels) {
                    if (isAdded()) {
                        // Old items are cleared first, so the list holds only the results of the
                        // latest reply to arrive.
                        mContestantsPageantRecyclerViewAdapter.clearItems();
                        hideProgressView();
                        hideSearchResultIndication();

                        // An empty result shows the no-results message instead of a list; matches
                        // are passed through createSpan together with the query before display.
                        if (contestantModels.size() > 0) {
                            mContestantsPageantRecyclerViewAdapter.setContestantModels(createSpan(query, contestantModels));
                        } else {
                            showSearchResultIndication(getString(R.string.no_results_found));
                        }
                    }
                }

                @Override
                public void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel) {

                }

                @Override
                public void onContestantItemsRetrievedFailed() {
                    // On failure the search indication is hidden and an error is logged; the list
                    // is left as it was.
                    if (isAdded()) {
                        hideSearchResultIndication();
                        Log.e("Loading contestants failed.");
                    }
                }
            });
        }
    }
}
