/*
 * Loads one feed item by id and feed type string through RequestManager and turns it into a
 * BaseFeedModel with FeedModelFactory. The result goes to an OnDataRetrieverListener together with
 * the caller's retrieve type, passed along unchanged.
 */
package com.vallaren.miss.universe.missu.deeplink;

import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.FeedModelFactory;
import com.vallaren.miss.universe.missu.network.OnResponseListener;
import com.vallaren.miss.universe.missu.network.RequestManager;
import com.vallaren.miss.universe.missu.network.response.FeedItemResponse;

import java.util.ArrayList;

public class DeepLinkDataRetriever {

    public void getFeedById(String id, String feedType, final DeepLinkDataRetrieveActivity.DeepLinkDataRetrieveType deepLinkDataRetrieveType, final DeepLinkDataRetriever.OnDataRetrieverListener onDataRetrieverListener) {
        RequestManager.getInstance().getFeedById(id, feedType, new OnResponseListener<ArrayList<FeedItemResponse>>() {
            @Override
            public void onRequestSucceed(ArrayList<FeedItemResponse> feedItemResponse) {
                // With no listener, both success and failure results are dropped.
                if (onDataRetrieverListener != null) {
                    // Only the first item is used. A null or empty list is reported as a failure
                    // with the reason "No Data".
                    if (feedItemResponse != null && feedItemResponse.size() > 0) {
                        FeedModelFactory feedModelFactory = new FeedModelFactory();
                        BaseFeedModel feedModel = feedModelFactory.getFeedModel(feedItemResponse.get(0));
                        onDataRetrieverListener.onDataRetrieved(feedModel, deepLinkDataRetrieveType);
                    } else {
                        onDataRetrieverListener.onDataRetrievedFailed("No Data", deepLinkDataRetrieveType);
                    }
                }
            }

            @Override
            public void onRequestFailed(String reason) {
                if (onDataRetrieverListener != null) {
                    onDataRetrieverListener.onDataRetrievedFailed(reason, deepLinkDataRetrieveType);
                }
            }
        });
    }

    /**
     * Both callbacks receive the retrieve type the caller passed in, so a single listener can
     * route results by type.
     */
    public interface OnDataRetrieverListener {
        void onDataRetrieved(BaseFeedModel feedModel, DeepLinkDataRetrieveActivity.DeepLinkDataRetrieveType deepLinkDataRetrieveType);
        void onDataRetrievedFailed(String reason,DeepLinkDataRetrieveActivity.DeepLinkDataRetrieveType deepLinkDataRetrieveType);
    }
}
