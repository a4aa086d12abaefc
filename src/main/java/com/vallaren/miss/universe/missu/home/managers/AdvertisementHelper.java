/*
 * Turns a page of feed models into feed items and inserts advertisement placeholders at fixed
 * positions across pages. mPositionOfLastFeedItem carries the count of items returned since page
 * 0, so pages must be passed in order, starting with page 0.
 */
package com.vallaren.miss.universe.missu.home.managers;

import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;
import com.vallaren.miss.universe.missu.home.model.AdvertismentModel;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;

import java.util.ArrayList;

public class AdvertisementHelper {

    public static final int AD_INDEX_AFTER_REGULAR_ITEMS = 61;
    private final int mPageSize;
    /**
     * Counts the items returned since the last page-0 call, ads included; it offsets indices so
     * that ad slots line up across pages.
     */
    private int mPositionOfLastFeedItem;

    public AdvertisementHelper(int pageSize) {
        mPageSize = pageSize;
    }

    public ArrayList<IFeedItem> injectAdvertisements(int currentPage, ArrayList<BaseFeedModel> parsedBaseFeedModels, ArrayList<AdvertismentModel> adsToInject) {

        ArrayList<IFeedItem> feedItemWithAdsItems = convertBaseFeedModelArrayToFeedItemsArray(parsedBaseFeedModels);

        if (feedItemWithAdsItems.size() > 0) {
            boolean adsInjected = true;
            int indexToStart = 0;

            // Inject ad at the 2nd position of the first page.
            if (currentPage == 0) {
                mPositionOfLastFeedItem = 0;

                indexToStart = 2;
                feedItemWithAdsItems.add(1, new AdvertismentModel());
            }

            while (adsInjected) {
                // Repeat until a pass injects no more ads.
                adsInjected = false;
                for (int i = indexToStart, j = feedItemWithAdsItems.size(); i < j; i++) {
                    int positionTrue = i + mPositionOfLastFeedItem;
                    // An ad goes before any non-ad item whose overall position is 1 more than a
                    // multiple of 61. For example, page 0 of 35 items becomes 36 items with its
                    // first ad, so page 1 puts its ad at index 26, which is overall position 62.
                    if ((positionTrue % AD_INDEX_AFTER_REGULAR_ITEMS) == 1 &&
                          feedItemWithAdsItems.get(i).getMediaItemType() != MediaItemType.ADVERTISEMENT) {
                        feedItemWithAdsItems.add(i, new AdvertismentModel());

                        // Ad was injected
                        adsInjected = true;
                    }
                }
            }
        }

        // An empty page returns an empty list and leaves the counter unchanged, even on page 0.
        mPositionOfLastFeedItem += feedItemWithAdsItems.size();
        return feedItemWithAdsItems;
    }

    public ArrayList<IFeedItem> convertBaseFeedModelArrayToFeedItemsArray(ArrayList<BaseFeedModel> feedModels) {
        ArrayList<IFeedItem> feedItems = new ArrayList<>();

        for (BaseFeedModel feedModel: feedModels) {
            feedItems.add(feedModel);
        }

        return feedItems;
    }
}
