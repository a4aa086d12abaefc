/*
 * Loads one pageant's feed page by page through RequestManager, appends each page to FeedCache and
 * hands it to a listener as IFeedItems; it also searches the cached models by title.
 * getFeedNextPage and its async callback share mCurrentPage and mLoadingState. A plain call is
 * refused while a load is in flight, whereas a refresh resets the page to -1, clears the cache and
 * sets RESET so that only a page-0 response is delivered. FeedCache.initInstance must have run
 * before loading or searching.
 */
package com.vallaren.miss.universe.missu.home.managers;

import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.FeedModelFactory;
import com.vallaren.miss.universe.missu.login.model.user.IUserModel;
import com.vallaren.miss.universe.missu.managers.AccountManager;
import com.vallaren.miss.universe.missu.managers.AnalyticsManager;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsEventName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenName;
import com.vallaren.miss.universe.missu.managers.enums.AnalyticsScreenType;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;

import java.util.ArrayList;
import java.util.Iterator;

public class FeedManager {

    /**
     * Number of items asked for per request; it also turns a page number into the row count sent
     * to analytics.
     */
    public static final int PAGE_SIZE = 35;

    /**
     * -1 means no page is loaded, so the next request is for page 0.
     */
    private int mCurrentPage = -1;
    private final IUserModel mUserModel;
    private final AdvertisementHelper mAdvertisementHelper;
    private PageantTypes mPageantType;
    /**
     * Starts null, which a plain load treats as busy, so the first load must be a refresh.
     */
    private LoadingState mLoadingState;
    private FeedModelFactory mFeedModelFactory;

    /**
     * NOT_LOADING is idle, LOADING marks a plain page request in flight, and RESET marks a refresh
     * waiting for its page 0.
     */
    public enum LoadingState {
        LOADING,
        NOT_LOADING,
        RESET
    }

    public enum LoadingFailedTypes {
        ALREADY_LOADING,
        LOADING_ERROR,
        REFRESH_REQUESTED
    }

    /**
     * Page loads report through onIFeedItemRetrievedSucceeded and search reports through
     * onBaseFeedItemsRetrievedSucceeded; failures of either use onFeedItemRetrievedFailed.
     */
    public interface OnFeedItemsRetrievedListener {
        void onIFeedItemRetrievedSucceeded(ArrayList<IFeedItem> feedItems);
        void onBaseFeedItemsRetrievedSucceeded(ArrayList<BaseFeedModel> feedItems);
        void onFeedItemRetrievedFailed(LoadingFailedTypes reason);
    }


    public FeedManager(PageantTypes pageantTypes) {
        mPageantType = pageantTypes;

        mUserModel = AccountManager.getInstance().getUserModel();
        mAdvertisementHelper = new AdvertisementHelper(PAGE_SIZE);
        mFeedModelFactory = new FeedModelFactory();
    }

    /////////////////////////////////////////////////////
    //////////////////// PUBLIC API /////////////////////
    /////////////////////////////////////////////////////

    public void getFeedNextPage(boolean requestUpToDate, final OnFeedItemsRetrievedListener onFeedItemsRetrievedListener) {
        // Without a user model the call returns without telling the listener anything.
        if (mUserModel == null) {
            return;
        }

        // Request refresh - reset pagination
        if (requestUpToDate) {
            resetPagination();
            mLoadingState = LoadingState.RESET;
        }

        // A plain call while the state is LOADING, RESET or still null fails at once with
        // ALREADY_LOADING and sends no request.
        if (!requestUpToDate && mLoadingState != LoadingState.NOT_LOADING) {
            onFeedItemsRetrievedListener.onFeedItemRetrievedFailed(LoadingFailedTypes.ALREADY_LOADING);
            return;
        }

        // Start loading (a reset stays RESET until its first page comes)
        if (!requestUpToDate) {
            mLoadingState = LoadingState.LOADING;
        }

        // Kept final so the callback knows which page its response belongs to, even if a refresh
        // resets mCurrentPage in the meantime.
        final int nextPageNumber = mCurrentPage + 1;

        // Send analytics
        sendAnalytics(nextPageNumber * PAGE_SIZE);

        RequestManager.getInstance().getFeed(mUserModel, mPageantType, PAGE_SIZE, nextPageNumber, new OnResponseListener<ArrayList<BaseFeedModel>>() {
            @Override
            public void onRequestSucceed(ArrayList<BaseFeedModel> result) {

                // Initial loading of potentially a different pageant
                if (mLoadingState == LoadingState.RESET) {

                    // New request has been started - ignore this one
                    if (nextPageNumber != 0) {
                        // Under RESET, a response for any page but 0 came from a request sent
                        // before the refresh, so it is reported as REFRESH_REQUESTED instead of
                        // delivered, and the state stays RESET.
                        onFeedItemsRetrievedListener.onFeedItemRetrievedFailed(LoadingFailedTypes.REFRESH_REQUESTED);
                    }
                    // reset process completed - display results
                    else {
                        mLoadingState = LoadingState.NOT_LOADING;
                        mCurrentPage++;
                        FeedCache.getInstance().addItemsByPageant(mPageantType, result);
                        ArrayList<IFeedItem> feedItems = getFeedItems(result);
                        onFeedItemsRetrievedListener.onIFeedItemRetrievedSucceeded(feedItems);
                    }
                }

                // Already loading - execute & continue
                else {
                    // Stop pagination
                    if (result.size() == 0 && nextPageNumber == 0) {
                        // An empty page 0 clears this pageant's cache and reports LOADING_ERROR,
                        // while an empty later page is still counted and delivered as an empty
                        // list.
                        resetPagination();
                        onFeedItemsRetrievedListener.onFeedItemRetrievedFailed(LoadingFailedTypes.LOADING_ERROR);
                    }
                    // Add next page to queue and return
                    else {
                        mCurrentPage++;
                        FeedCache.getInstance().addItemsByPageant(mPageantType, result);
                        ArrayList<IFeedItem> feedItems = getFeedItems(result);
                        onFeedItemsRetrievedListener.onIFeedItemRetrievedSucceeded(feedItems);
                    }
                    // Frees the manager for the next plain call on both paths.
                    mLoadingState = LoadingState.NOT_LOADING;
                }
            }

            @Override
            public void onRequestFailed(String reason) {
                // Any failure drops all loaded pages: the page returns to -1 and the cache is
                // cleared, so the next load starts over at page 0.
                resetPagination();
                mLoadingState = LoadingState.NOT_LOADING;
                onFeedItemsRetrievedListener.onFeedItemRetrievedFailed(LoadingFailedTypes.LOADING_ERROR);
            }
        });
    }

    private void sendAnalytics(int numberOfRows) {
        // Page 0 gives 0 rows and is not reported; page 2 reports 70 rows.
        if (numberOfRows == 0) {
            return;
        }
        switch (mPageantType) {
            case ALL:
                AnalyticsManager.getInstance().sendPaginationAnalytics(AnalyticsScreenName.HOME, AnalyticsScreenType.ALL, AnalyticsEventName.ALL, numberOfRows);
                break;
            case MISS_UNIVERSE:
                AnalyticsManager.getInstance().sendPaginationAnalytics(AnalyticsScreenName.HOME, AnalyticsScreenType.MISS_UNIVERSE, AnalyticsEventName.MISS_UNIVERSE, numberOfRows);
                break;
            case MISS_USA:
                AnalyticsManager.getInstance().sendPaginationAnalytics(AnalyticsScreenName.HOME, AnalyticsScreenType.MISS_USA, AnalyticsEventName.MISS_USA, numberOfRows);
                break;
            case MISS_TEEN_USA:
                AnalyticsManager.getInstance().sendPaginationAnalytics(AnalyticsScreenName.HOME, AnalyticsScreenType.MISS_TEEN_USA, AnalyticsEventName.MISS_TEEN_USA, numberOfRows);
                break;
        }
    }

    private ArrayList<IFeedItem> getFeedItems(ArrayList<BaseFeedModel> result) {
        // Returns the page's models as IFeedItems in the same order.
        return mAdvertisementHelper.convertBaseFeedModelArrayToFeedItemsArray(result);
    }

    private void resetPagination() {
        mCurrentPage = -1;
        FeedCache.getInstance().clearItemsByPageant(mPageantType);
    }

    public void searchForFeedItems(String searchString, OnFeedItemsRetrievedListener onFeedItemsRetrievedListener) {
        // This is the live cached list; it is null only when this pageant type has no list in
        // FeedCache.
        ArrayList<BaseFeedModel> baseFeedItems = FeedCache.getInstance().getFeedItemsByPageant(mPageantType);

        if (baseFeedItems != null) {

            // Clone feed models
            ArrayList<BaseFeedModel> baseFeedItemsClone = cloneFeedModels(baseFeedItems);

            // Items are removed from a new list built by cloneFeedModels, so the cached list keeps
            // its full length.
            Iterator<BaseFeedModel> iterator = baseFeedItemsClone.iterator();
            while (iterator.hasNext()) {
                BaseFeedModel baseFeedModel = iterator.next();
                // Case-insensitive substring match in the default locale. An empty search string
                // keeps every item, a null title counts as empty and survives only in that case,
                // and a null search string throws.
                String searchStringLowercase = searchString.toLowerCase();
                String feedItemTitle = (baseFeedModel.getTitle() != null) ? baseFeedModel.getTitle().toLowerCase() : "";

                if (! feedItemTitle.contains(searchStringLowercase)) {
                    iterator.remove();
                }
            }
            // Matches go back as BaseFeedModels, in cache order.
            onFeedItemsRetrievedListener.onBaseFeedItemsRetrievedSucceeded(baseFeedItemsClone);
        } else {

            // Display loading error.
            onFeedItemsRetrievedListener.onFeedItemRetrievedFailed(LoadingFailedTypes.LOADING_ERROR);
        }
    }

    private ArrayList<BaseFeedModel> cloneFeedModels(ArrayList<BaseFeedModel> feedModels) {
        ArrayList<BaseFeedModel> feedModelsClone = new ArrayList<>();

        for (BaseFeedModel feedModel: feedModels) {
            // Each entry is whatever FeedModelFactory.getFeedModel returns for the cached model.
            feedModelsClone.add(mFeedModelFactory.getFeedModel(feedModel));
        }

        return feedModelsClone;
    }
}
