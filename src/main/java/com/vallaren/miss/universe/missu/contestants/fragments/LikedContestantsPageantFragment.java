/*
 * Shows the user's liked contestants in the shared pageant list, taking them from LikesManager
 * rather than from the server. Each time the view is created or the fragment resumes, updateData
 * does one of two things. It shows an empty state whose button sends the host activity back with a
 * request for the contestants feed, or it fills the adapter through getContestants. A searchable
 * instance shows a search prompt instead of the list, and its rows come from onQueryTextChange,
 * which asks ContestantsManager to filter the liked contestants. Screen-appear and
 * screen-disappear analytics carry the like count read at resume and at pause.
 */
package com.vallaren.miss.universe.missu.contestants.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.contestants.adapters.ContestantsPageantRecyclerViewAdapter;
import com.vallaren.miss.universe.missu.contestants.managers.ContestantsManager;
import com.vallaren.miss.universe.missu.contestants.managers.OnContestantsRetrievedListener;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.activities.ContestantProfileActivity;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.likes.managers.LikesManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.menuNavigation.model.MenuItemTypes;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.NoDataView;

import java.util.ArrayList;

public class LikedContestantsPageantFragment extends BaseContestantPageantFragment {

    /**
     * Builds an instance that stores a tab color and always stores IS_SEARCHABLE as false, so
     * getContestants fills the list straight from the likes; the keys are constants inherited from
     * the base class.
     */
    public static LikedContestantsPageantFragment newInstance(PageantTypes pageantType, int color, AnalyticsEventName analyticsEventNameExtra) {
        final Bundle args = new Bundle();
        args.putSerializable(PAGEANT_TYPE_ARGS_KEY, pageantType);
        args.putInt(TAB_COLOR, color);
        args.putBoolean(IS_SEARCHABLE, false);
        args.putSerializable(EXTRA_EVENT_NAME_FOR_ANALYTICS, analyticsEventNameExtra);
        final LikedContestantsPageantFragment likedContestantsPageantFragment = new LikedContestantsPageantFragment();
        likedContestantsPageantFragment.setArguments(args);
        return likedContestantsPageantFragment;
    }

    /**
     * Unlike the overload above, this one stores no TAB_COLOR, and the caller's isSearchable
     * decides whether getContestants shows the search prompt or the liked list.
     */
    public static LikedContestantsPageantFragment newInstance(PageantTypes pageantType, boolean isSearchable, AnalyticsEventName analyticsEventNameExtra) {
        final Bundle args = new Bundle();
        args.putSerializable(PAGEANT_TYPE_ARGS_KEY, pageantType);
        args.putBoolean(IS_SEARCHABLE, isSearchable);
        args.putSerializable(EXTRA_EVENT_NAME_FOR_ANALYTICS, analyticsEventNameExtra);
        final LikedContestantsPageantFragment likedContestantsPageantFragment = new LikedContestantsPageantFragment();
        likedContestantsPageantFragment.setArguments(args);
        return likedContestantsPageantFragment;
    }

    /**
     * Picks between the empty state and the list by asking LikesManager whether any contestant
     * likes exist; the adapter is cleared in the empty branch so rows shown before the last like
     * was removed do not stay on screen.
     */
    public void updateData() {
        if (LikesManager.getInstance().isEmpty(MediaItemType.CONTESTANTS)) {
            mContestantsPageantRecyclerViewAdapter.clearItems();
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataView.setErrorText(MediaItemType.CONTESTANTS);
            mNoDataView.setNoDataFoundImage(MediaItemType.CONTESTANTS);
            mNoDataView.showTryAgainButton();
            mNoDataView.setTryAgainText(getString(R.string.make_your_first_like));
            // Clicking sets RESULT_OK with FEED_TYPE set to CONTESTANTS and finishes the host
            // activity, so the activity that started it can switch to the contestants feed.
            mNoDataView.setTryAgainButtonClickListener(new NoDataView.OnTryAgainButtonClickListener() {
                @Override
                public void onTryAgainClicked() {
                    final Intent newIntent = new Intent();
                    newIntent.putExtra(MainActivity.FEED_TYPE, MenuItemTypes.CONTESTANTS);
                    getActivity().setResult(Activity.RESULT_OK, newIntent);
                    getActivity().finish();
                }
            });
        } else {
            // Hidden again here because an earlier call may have made it visible before likes were
            // added.
            mNoDataView.setVisibility(View.GONE);
            getContestants();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pause event reads the count again, so the two events carry different counts if likes
        // changed while the screen was shown.
        AnalyticsManager.getInstance().sendScreenAppearsAnalytics(AnalyticsScreenName.MY_CONTESTANTS, LikesManager.getInstance().getCount(MediaItemType.CONTESTANTS));
        // Refreshing on every resume picks up likes added or removed elsewhere, for example on a
        // profile opened from this list.
        updateData();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().sendScreenDisappearsAnalytics(AnalyticsScreenName.MY_CONTESTANTS, LikesManager.getInstance().getCount(MediaItemType.CONTESTANTS));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The liked list does not go through ContestantsManager's year and sort filter, so the
        // filter button is hidden.
        hideFilterButton();
        // onResume follows this and calls updateData again, so on first display the list is filled
        // twice.
        updateData();
        mContestantsPageantRecyclerViewAdapter.setOnContestantItemClickListener(new ContestantsPageantRecyclerViewAdapter.OnContestantItemClickListener() {
            @Override
            public void OnContestantItemClicked(ContestantModel contestantModel) {
                // Passes the analytics event name taken from the fragment arguments on to the
                // profile screen.
                getActivity().startActivity(ContestantProfileActivity.getIntent(getActivity(), contestantModel, mEventNameForAnalytics));
            }
        });
    }

    @Override
    public void getContestants() {
        // A searchable instance shows a prompt naming the pageant and leaves the list as it is
        // until a query arrives.
        if (mIsSearchable) {
            showSearchResultIndication(getString(R.string.search_for_contestants, mPageantType.toString()));
        } else {
            hideProgressView();
            hideSearchResultIndication();
            // Gives the adapter LikesManager's list directly, while the search path hands over
            // lists that ContestantsManager has run through its factory.
            mContestantsPageantRecyclerViewAdapter.setContestantModels(LikesManager.getInstance().getLikedContestantsModels());
        }
    }

    @Override
    public void onQueryTextChange(final String query) {
        if (mIsSearchable) {
            hideSearchResultIndication();
            // Query changes are ignored unless the instance is searchable; the liked list is
            // filtered by name or region, and pageantType matters only if LikesManager returns
            // null, in which case the whole pageant is loaded from the server and filtered
            // instead.
            ContestantsManager.getInstance().searchForLikedContestants(query, mPageantType, new OnContestantsRetrievedListener() {
                @Override
                public void onContestantItemsRetrievedSucceeded(ArrayList<ContestantModel> contestantModels) {
                    // Items are cleared before either branch so a search with no results does not
                    // leave the previous rows visible.
                    mContestantsPageantRecyclerViewAdapter.clearItems();
                    hideProgressView();
                    hideSearchResultIndication();
                    //We need to show an appropriate message for the done search
                    if (contestantModels.size() > 0) {
                        // The matching contestants go through the inherited createSpan together
                        // with the query before they reach the adapter.
                        mContestantsPageantRecyclerViewAdapter.setContestantModels(createSpan(query, contestantModels));
                    } else {
                        showSearchResultIndication(getString(R.string.no_results_found));
                    }
                }

                // Searches only ever report lists, so the single-contestant callback has nothing
                // to do.
                @Override
                public void onContestantItemsRetrievedSucceeded(ContestantModel contestantModel) {
                }

                @Override
                public void onContestantItemsRetrievedFailed() {
                    // On failure the list keeps its current rows and the error is only logged.
                    hideSearchResultIndication();
                    Log.e("Loading contestants failed.");
                }
            });
        }
    }
}
