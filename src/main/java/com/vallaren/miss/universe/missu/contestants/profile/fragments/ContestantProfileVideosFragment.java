/*
 * Shows one contestant's videos in a vertical paginated list and opens a tapped video through a
 * YouTube activity intent. Setup in onViewCreated builds the helpers and the video retriever, sets
 * up the list and adapter, and then requests the first page. A successful response appends the
 * videos, hides the progress view and hides the empty-state overlay if items exist. A failure
 * hides the progress view and shows the overlay, and both paths do nothing but log if the fragment
 * is no longer added.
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
import com.vallaren.miss.universe.missu.contestants.profile.adapters.ContestantVideosRecyclerViewAdapter;
import com.vallaren.miss.universe.missu.contestants.profile.decorators.ContestantVideoItemDecoration;
import com.vallaren.miss.universe.missu.contestants.profile.helpers.EmptyStateOverlayHelper;
import com.vallaren.miss.universe.missu.contestants.profile.helpers.ProgressViewHelper;
import com.vallaren.miss.universe.missu.contestants.profile.interfaces.IOnScreenTypeRetreiver;
import com.vallaren.miss.universe.missu.contestants.profile.interfaces.OnItemClickedListener;
import com.vallaren.miss.universe.missu.contestants.profile.managers.ContestantVideoDataRetriever;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantVideoItemModel;
import com.vallaren.miss.universe.missu.factories.YouTubeActivityMediaFactory;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.pagination.PaginatedRecyclerView;

import java.util.ArrayList;

/**
 * Also serves as an IOnScreenTypeRetreiver, returning mContestantProfileScreenType from
 * getScreenType.
 */
public class ContestantProfileVideosFragment extends ContestantProfileBaseFragment implements IOnScreenTypeRetreiver {

    /**
     * These fields are null until onViewCreated fills them in; scrollToPosition guards against
     * that.
     */
    private PaginatedRecyclerView mContestantsVideosRecyclerView;
    private EmptyStateOverlayHelper mEmptyStateOverlayHelper;
    private ProgressViewHelper mProgressViewHelper;
    private ContestantVideoDataRetriever mContestantVideoDataRetriever;
    private ContestantVideosRecyclerViewAdapter mContestantVideosRecyclerViewAdapter;

    /**
     * The data goes through setArguments rather than a constructor, so it survives when the
     * framework recreates the fragment.
     */
    public static Fragment newInstance(ContestantModel contestantModel, AnalyticsEventName eventNameForAnalytics,
                                       ContestantProfileScreenType contestantProfileScreenType) {
        Fragment contestantProfileVideosFragment = new ContestantProfileVideosFragment();
        contestantProfileVideosFragment.setArguments(generateBundle(contestantModel, eventNameForAnalytics,
                contestantProfileScreenType));
        return contestantProfileVideosFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework attaches the returned view to the container.
        return inflater.inflate(R.layout.fragment_contestant_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helpers resolve their views from the inflated layout by id.
        mEmptyStateOverlayHelper = new EmptyStateOverlayHelper(view, R.id.view_contestant_no_videos);
        mProgressViewHelper = new ProgressViewHelper(view, R.id.loading_page_progress_view_container);
        // The retriever is created before initRecyclerView, which uses it to start loading.
        mContestantVideoDataRetriever = new ContestantVideoDataRetriever();
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        // The cast requires the layout to declare a PaginatedRecyclerView under this id.
        mContestantsVideosRecyclerView = (PaginatedRecyclerView) view.findViewById(R.id.contestant_videos_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        mContestantsVideosRecyclerView.setLayoutManager(linearLayoutManager);
        mContestantsVideosRecyclerView.addItemDecoration(new ContestantVideoItemDecoration(getContext()));
        mContestantVideosRecyclerViewAdapter = new ContestantVideosRecyclerViewAdapter();
        mContestantsVideosRecyclerView.setAdapter(mContestantVideosRecyclerViewAdapter);
        // A load-more layout is used as the list footer.
        mContestantVideosRecyclerViewAdapter.setFooterItem(R.layout.item_load_more);
        mContestantVideosRecyclerViewAdapter.setOnItemClickedListener(new OnItemClickedListener<ContestantVideoItemModel>() {
            @Override
            public void OnItemClicked(ContestantVideoItemModel contestantVideoItemModel) {
                // A fresh factory is built on each tap. It turns the video, the contestant and the
                // analytics event name into the intent that is started next.
                YouTubeActivityMediaFactory youTubeActivityMediaFactory = new YouTubeActivityMediaFactory();
                Intent intent = youTubeActivityMediaFactory.getIntent(getActivity(), contestantVideoItemModel, mContestantModel,
                        mEventNameForAnalytics);
                startActivity(intent);
            }
        });
        // Loading starts only after the adapter and click listener are in place.
        getVideosFirstPage();
    }

    /**
     * Hides the progress view after the first page arrives; the empty-state overlay is hidden only
     * when the adapter count is not zero.
     */
    private void getVideosFirstPage() {
        getVideos(new Runnable() {
            @Override
            public void run() {
                mProgressViewHelper.hideProgressView();
                if (mContestantVideosRecyclerViewAdapter.getItemCount() != 0) {
                    mEmptyStateOverlayHelper.hideEmptyStateOverlay();
                }
            }
        });
    }

    /**
     * Fetches the contestant's videos by id, appends them to the adapter, then runs the optional
     * runnable.
     */
    private void getVideos(final Runnable runnable) {
        mContestantVideoDataRetriever.getMemberVideos(mContestantModel.getId(), new ContestantVideoDataRetriever.OnVideoDataRetrieverListener() {
            @Override
            public void onDataRetrieved(ArrayList<ContestantVideoItemModel> videos) {
                // A callback that arrives after detach is ignored apart from a debug log.
                if(isAdded()) {
                    mContestantVideosRecyclerViewAdapter.appendItems(videos);
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    Log.d("can't do operations, fragment detached");
                }
            }

            @Override
            public void onDataRetrievedFailed(String errorMessage) {
                if(isAdded()) {
                    // A failed load always ends the loading state and shows the empty-state
                    // overlay.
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
        // Ignores any position other than POSITION.UP and does nothing before the list exists.
        if (mContestantsVideosRecyclerView != null && position == POSITION.UP) {
            // When the first visible row is unknown or lies beyond ANIMATION_START_POSITION, the
            // list jumps there first. The smooth scroll then covers only a short stretch.
            if (mContestantsVideosRecyclerView.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION ||
                    mContestantsVideosRecyclerView.findFirstVisibleItemPosition() > ANIMATION_START_POSITION) {
                mContestantsVideosRecyclerView.scrollToPosition(ANIMATION_START_POSITION);
            }
            mContestantsVideosRecyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public ContestantProfileScreenType getScreenType() {
        return mContestantProfileScreenType;
    }
}
