/*
 * Shows a grid of liked items of one MediaItemType, given to newInstance and read back in
 * onCreate. onViewCreated finds the views and init picks the empty view or builds the list.
 * onResume then calls updateData, which checks again and either builds the adapter, when the
 * screen started empty, or replaces its items. Items come from LikesManager converted to feed
 * items, and tapping one opens the matching viewer activity for a result, using the request codes
 * from LikesActivity.
 */
package com.vallaren.miss.universe.missu.likes.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.activities.MainActivity;
import com.vallaren.miss.universe.missu.activities.NewsWebViewActivity;
import com.vallaren.miss.universe.missu.activities.YouTubePlayerActivity;
import com.vallaren.miss.universe.missu.fragments.NetworkConnectivityAwareFragment;
import com.vallaren.miss.universe.missu.home.adapters.HomePageantRecyclerViewAdapter;
import com.vallaren.miss.universe.missu.home.decorators.FeedItemDecoration;
import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;
import com.vallaren.miss.universe.missu.home.layoutManagers.HomePageantScreenGridLayout;
import com.vallaren.miss.universe.missu.home.managers.FeedManager;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.home.model.VideosFeedModel;
import com.vallaren.miss.universe.missu.likes.activities.LikesActivity;
import com.vallaren.miss.universe.missu.likes.adapters.LikesAdapter;
import com.vallaren.miss.universe.missu.likes.managers.LikesManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.menuNavigation.model.MenuItemTypes;
import com.vallaren.miss.universe.missu.mosaic.activities.LikedMosaicActivity;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.vallaren.miss.universe.missu.views.NoLikesDataView;
import com.vallaren.miss.universe.missu.views.pagination.PaginatedRecyclerView;

import java.util.ArrayList;

public class LikesGridFragment extends NetworkConnectivityAwareFragment {
    /**
     * Passed to the recycler view's setLoadMoreThreshold together with the feed page size.
     */
    public static final int LOAD_MORE_THRESHOLD = 25;
    /**
     * Bundle key for the liked item type.
     */
    private static final String LIKE_TYPE = "likeType";

    private MediaItemType mLikeType;
    private PaginatedRecyclerView mRecyclerView;
    private LikesAdapter mLikesAdapter;
    private NoLikesDataView mNoDataView;

    public static LikesGridFragment newInstance(MediaItemType likeType) {
        Bundle args = new Bundle();
        args.putSerializable(LIKE_TYPE, likeType);

        LikesGridFragment fragment = new LikesGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is only set when the fragment is built through newInstance, so other
        // constructions would fail here.
        mLikeType = (MediaItemType) getArguments().getSerializable(LIKE_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_likes_grid, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (PaginatedRecyclerView) view.findViewById(R.id.likes_recycler_view);
        mNoDataView = (NoLikesDataView) view.findViewById(R.id.likes_grid_no_data_view);

        init();
    }

    /**
     * On first display this builds the list; the following onResume then calls updateData, which
     * finds the adapter already present and reloads its items.
     */
    public void init() {
        if (LikesManager.getInstance().isEmpty(mLikeType)) {
            setupNoDataView();
        } else {
            initRecyclerView();
        }
    }

    /**
     * The empty view is set up for this item type, with its button relabelled "make your first
     * like". Tapping it finishes the host activity with RESULT_OK and FEED_TYPE set to HOME in the
     * result intent, for whichever activity started the host. The list is hidden.
     */
    private void setupNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataView.setErrorText(mLikeType);
        mNoDataView.setNoDataFoundImage(mLikeType);
        mNoDataView.showTryAgainButton();
        mNoDataView.setTryAgainText(getString(R.string.make_your_first_like));
        mNoDataView.setTryAgainButtonClickListener(new NoLikesDataView.OnTryAgainButtonClickListener() {
            @Override
            public void onTryAgainClicked() {

                final Intent resultIntent = new Intent();
                resultIntent.putExtra(MainActivity.FEED_TYPE, MenuItemTypes.HOME);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            }
        });
        mRecyclerView.setVisibility(View.GONE);

    }

    /**
     * Runs on each resume, so items unliked in a viewer screen are reflected: if none are left the
     * empty view is shown. If the adapter is null the screen started empty, and the list is built
     * the first time likes appear.
     */
    public void updateData() {
        if (LikesManager.getInstance().isEmpty(mLikeType)) {
            setupNoDataView();
        } else {
            mNoDataView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mLikesAdapter == null) {
                initRecyclerView();
            } else {
                updateAdapter();
            }
        }
    }

    /**
     * Rebuilds the full list for this type and hands it to LikesAdapter, which replaces its items
     * and redraws.
     */
    private void updateAdapter() {

        final LikesManager likesManager = LikesManager.getInstance();
        final ArrayList<IFeedItem> feedItems = likesManager.convertLikableArrayToFeedItemsArray(likesManager.getLikesByType(mLikeType));
        mLikesAdapter.updateDataSet(feedItems);
    }

    /**
     * Only PHOTOS, VIDEOS and NEWS have their own screen names; any other type reports NONE.
     */
    private AnalyticsScreenName getAnalyticsScreenNameByType(MediaItemType type) {
        AnalyticsScreenName screenName;
        switch (type) {
            case PHOTOS:
                screenName = AnalyticsScreenName.MY_PHOTOS;
                break;
            case VIDEOS:
                screenName = AnalyticsScreenName.MY_VIDEOS;
                break;
            case NEWS:
                screenName = AnalyticsScreenName.MY_ARTICLES;
                break;
            default:
                screenName = AnalyticsScreenName.NONE;
                break;
        }

        return screenName;
    }

    private void initRecyclerView() {
        // Constructor flags are supportAds false and isSearchable true.
        mLikesAdapter = new LikesAdapter(getContext(), false, true);
        // Both the grid layout manager and the item decoration are given the adapter.
        HomePageantScreenGridLayout layoutManager = new HomePageantScreenGridLayout(getActivity(),
                mLikesAdapter);

        mRecyclerView.setLayoutManager(layoutManager);

        FeedItemDecoration feedItemDecoration = new FeedItemDecoration(getContext(), mLikesAdapter);
        mRecyclerView.addItemDecoration(feedItemDecoration);

        mRecyclerView.setPageSize(FeedManager.PAGE_SIZE);
        mRecyclerView.setLoadMoreThreshold(LOAD_MORE_THRESHOLD);

        mLikesAdapter.setFooterItem(R.layout.item_load_more);

        final LikesManager likesManager = LikesManager.getInstance();
        // Every like of this type is added in one call; the paginated view is not used to load
        // more.
        ArrayList<IFeedItem> feedItems = likesManager.convertLikableArrayToFeedItemsArray(likesManager.getLikesByType(mLikeType));
        mLikesAdapter.appendItems(feedItems);


        mRecyclerView.setPaginatedRecyclerViewEventsListener(new PaginatedRecyclerView.PaginatedRecyclerViewEventsListener() {

            @Override
            public void onLoadMore(int page) {
                // All likes are added at once, so there is nothing more to load.
            }
        });

        mLikesAdapter.setOnItemClickedListener(new HomePageantRecyclerViewAdapter.OnFeedItemClickListener() {


            @Override
            public void OnFeedItemClicked(IFeedItem feedModel) {
                Log.d("OnFeedItemClicked() ");
                // Every feed item here is treated as a BaseFeedModel; video items are also cast to
                // VideosFeedModel for their media id and video link.
                BaseFeedModel baseFeedModel = (BaseFeedModel) feedModel;
                Intent intent = null;
                switch (feedModel.getMediaItemType()) {
                    case VIDEOS:
                        intent = YouTubePlayerActivity.getIntent(getActivity(), baseFeedModel,
                                null, ((VideosFeedModel) baseFeedModel).getMediaId(), ((VideosFeedModel) baseFeedModel).getVideoLink(), AnalyticsEventName.NONE);
                        break;
                    case PHOTOS:
                        intent = LikedMosaicActivity.getIntent(getActivity(), baseFeedModel, AnalyticsEventName.NONE);
                        break;
                    case NEWS:
                        intent = NewsWebViewActivity.getIntent(getActivity(), baseFeedModel, AnalyticsEventName.NONE, NewsWebViewActivity.UrlType.ARTICLE);
                        break;
                }
                // The request code depends on the item's type; see getRequestCode.
                startActivityForResult(intent, getRequestCode(feedModel));
            }
        });

        mRecyclerView.setAdapter(mLikesAdapter);
    }

    /**
     * Maps a feed item's type to the request code constants; for example, a NEWS item gives
     * INTENT_ARTICLES_ITEM, 3333. A type not listed leaves the code at 0.
     */
    private int getRequestCode(IFeedItem feedModel) {
        int requestCode = 0;
        switch (feedModel.getMediaItemType()) {
            case VIDEOS:
                requestCode = LikesActivity.INTENT_VIDEOS_ITEM;
                break;
            case PHOTOS:
                requestCode = LikesActivity.INTENT_GALLERIES_ITEM;
                break;
            case NEWS:
                requestCode = LikesActivity.INTENT_ARTICLES_ITEM;
                break;
            case PHOTO:
                requestCode = LikesFragment.INTENT_PHOTO_ITEM;
                break;
            case CONTESTANTS:
                requestCode = LikesActivity.INTENT_CONTESTANT_ITEM;
                break;

        }

        return requestCode;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the count of this type only, not the total across types.
        AnalyticsManager
                .getInstance()
                .sendScreenDisappearsAnalytics(getAnalyticsScreenNameByType(mLikeType),
                        LikesManager.getInstance().getCount(mLikeType));
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager
                .getInstance()
                .sendScreenAppearsAnalytics(getAnalyticsScreenNameByType(mLikeType),
                        LikesManager.getInstance().getCount(mLikeType));
        // Refreshes after returning from a viewer activity, where likes may have changed.
        updateData();
    }
}
