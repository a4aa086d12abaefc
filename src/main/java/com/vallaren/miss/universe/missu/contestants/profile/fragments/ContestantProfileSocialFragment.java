/*
 * Shows one contestant's social posts in a vertical paginated list and opens a tapped post in the
 * matching social app. When the view is created, the fragment builds its progress and empty-state
 * helpers and a data retriever, sets up the list and its adapter, then asks for the first page of
 * posts. A successful response appends the posts to the adapter and hides the progress view; a
 * failed one hides the progress view and shows the empty-state overlay. Both callbacks check that
 * the fragment is still added before touching any view.
 */
package com.vallaren.miss.universe.missu.contestants.profile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.contestants.profile.ContestantProfileScreenType;
import com.vallaren.miss.universe.missu.contestants.profile.adapters.ContestantSocialRecyclerViewAdapter;
import com.vallaren.miss.universe.missu.contestants.profile.decorators.ContestantVideoItemDecoration;
import com.vallaren.miss.universe.missu.contestants.profile.helpers.EmptyStateOverlayHelper;
import com.vallaren.miss.universe.missu.contestants.profile.helpers.ProgressViewHelper;
import com.vallaren.miss.universe.missu.contestants.profile.interfaces.IOnScreenTypeRetreiver;
import com.vallaren.miss.universe.missu.contestants.profile.interfaces.OnItemClickedListener;
import com.vallaren.miss.universe.missu.contestants.profile.managers.ContestantSocialDataRetriever;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantSocialItemModel;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.utils.SocialAppIntentFactory;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.pagination.PaginatedRecyclerView;

import java.util.ArrayList;

/**
 * Also serves as an IOnScreenTypeRetreiver, reporting mContestantProfileScreenType through
 * getScreenType.
 */
public class ContestantProfileSocialFragment extends ContestantProfileBaseFragment implements IOnScreenTypeRetreiver {

    /**
     * The view, helper and retriever fields stay null until onViewCreated runs, which is why
     * scrollToPosition checks the list for null.
     */
    private PaginatedRecyclerView mContestantsSocialRecyclerView;
    private EmptyStateOverlayHelper mEmptyStateOverlayHelper;
    private ProgressViewHelper mProgressViewHelper;
    private ContestantSocialDataRetriever mContestantSocialDataRetriever;
    private ContestantSocialRecyclerViewAdapter mContestantSocialRecyclerViewAdapter;

    /**
     * The contestant, analytics event and screen type travel in the arguments bundle, so the
     * framework keeps them when it recreates the fragment.
     */
    public static Fragment newInstance(ContestantModel contestantModel, AnalyticsEventName eventNameForAnalytics,
                                       ContestantProfileScreenType contestantProfileScreenType) {
        Fragment fragment = new ContestantProfileSocialFragment();
        fragment.setArguments(generateBundle(contestantModel, eventNameForAnalytics, contestantProfileScreenType));
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class gets its own call first, but its return value is dropped; attachToRoot is
        // false because the framework adds the returned view to the container itself.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_contestant_social, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each helper looks up its view by id inside the inflated layout, so these must run after
        // onCreateView has returned that layout.
        mEmptyStateOverlayHelper = new EmptyStateOverlayHelper(view, R.id.view_contestant_no_social);
        mProgressViewHelper = new ProgressViewHelper(view, R.id.loading_page_progress_view_container);
        // The retriever has to exist before initRecyclerView, because that method ends by starting
        // the first request.
        mContestantSocialDataRetriever = new ContestantSocialDataRetriever();
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        // The layout must declare a PaginatedRecyclerView under this id, or the cast throws
        // ClassCastException.
        mContestantsSocialRecyclerView = (PaginatedRecyclerView) view.findViewById(R.id.contestant_social_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        mContestantsSocialRecyclerView.setLayoutManager(linearLayoutManager);
        mContestantsSocialRecyclerView.addItemDecoration(new ContestantVideoItemDecoration(getContext()));
        mContestantSocialRecyclerViewAdapter = new ContestantSocialRecyclerViewAdapter(getActivity());
        mContestantsSocialRecyclerView.setAdapter(mContestantSocialRecyclerViewAdapter);
        // A load-more row is shown as the list footer.
        mContestantSocialRecyclerViewAdapter.setFooterItem(R.layout.item_load_more);
        mContestantSocialRecyclerViewAdapter.setOnItemClickedListener(new OnItemClickedListener<ContestantSocialItemModel>() {
            @Override
            public void OnItemClicked(ContestantSocialItemModel contestantSocialItemModel) {
                // Stays null for any social type the switch does not list, so such a tap is logged
                // but opens nothing.
                Intent intent = null;
                // The tap goes to analytics before any intent is built, so it is recorded even
                // when no app can be opened.
                AnalyticsManager.getInstance().sendTapContestantSocialPost(contestantSocialItemModel.getSocialType(),
                        contestantSocialItemModel.getId(), contestantSocialItemModel.getSocialUrl(),
                        contestantSocialItemModel.getSocialDescription(), mContestantModel);
                switch (contestantSocialItemModel.getSocialType()) {
                    case FACEBOOK:
                        intent = SocialAppIntentFactory.getFacebookIntent(getActivity(), contestantSocialItemModel.getSocialUrl());
                        break;
                    case TWITTER:
                        intent = SocialAppIntentFactory.getTwitterIntent(contestantSocialItemModel.getSocialUrl());
                        break;
                    case INSTAGRAM:
                        intent = SocialAppIntentFactory.getInstagramIntent(getActivity(), contestantSocialItemModel.getSocialUrl(), false);
                        break;
                }

                // Only a built intent is started.
                if(intent != null) {
                    startActivity(intent);
                }
            }
        });
        // The first request goes out last, so the adapter and click listener already exist when
        // data arrives.
        getSocialPostsFirstPage();

    }

    /**
     * On the first page the callback hides the progress view and hides the empty-state overlay
     * only if the adapter now holds items; with zero items the overlay keeps the state the layout
     * gave it.
     */
    private void getSocialPostsFirstPage() {
        getSocialPosts(new Runnable() {
            @Override
            public void run() {
                mProgressViewHelper.hideProgressView();
                if (mContestantSocialRecyclerViewAdapter.getItemCount() != 0) {
                    mEmptyStateOverlayHelper.hideEmptyStateOverlay();
                }
            }
        });
    }

    /**
     * Loads the contestant's posts by id and appends them to the adapter; the runnable is optional
     * and runs only after a successful append.
     */
    private void getSocialPosts(final Runnable runnable) {
        mContestantSocialDataRetriever.getMemberSocialPosts(mContestantModel.getId(), new ContestantSocialDataRetriever.OnSocialDataRetrieverListener() {
            @Override
            public void onDataRetrieved(ArrayList<ContestantSocialItemModel> contestantSocialItemModels) {
                // A response can come back after the fragment is detached; in that case the posts
                // are dropped and only a debug line is logged.
                if (isAdded()) {
                    mContestantSocialRecyclerViewAdapter.appendItems(contestantSocialItemModels);
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    Log.d("can't do operations, fragment detached");
                }
            }

            @Override
            public void onDataRetrievedFailed(String errorMessage) {
                if (isAdded()) {
                    // On failure the progress view is hidden and the empty-state overlay shown,
                    // whatever items the list already holds.
                    mProgressViewHelper.hideProgressView();
                    mEmptyStateOverlayHelper.showEmptyStateOverlay();
                } else {
                    Log.d("can't do operations, fragment detached");
                }
            }
        });
    }

    @Override
    public void scrollToPosition(int position) {
        // Acts only on a request to go up, and only once the list exists.
        if (mContestantsSocialRecyclerView != null && position == POSITION.UP) {
            // If the first visible row is unknown or lies past ANIMATION_START_POSITION, the list
            // first jumps straight there. The smooth scroll that follows then animates across at
            // most that many rows rather than the whole list.
            if (mContestantsSocialRecyclerView.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION ||
                    mContestantsSocialRecyclerView.findFirstVisibleItemPosition() > ANIMATION_START_POSITION) {
                mContestantsSocialRecyclerView.scrollToPosition(ANIMATION_START_POSITION);
            }
            mContestantsSocialRecyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public ContestantProfileScreenType getScreenType() {
        return mContestantProfileScreenType;
    }
}
