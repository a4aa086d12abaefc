package com.vallaren.miss.universe.missu.home.managers;

import static com.vallaren.miss.universe.missu.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallaren.miss.universe.missu.AppTestSupport;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    private static ArrayList<IFeedItem> nextPage(FeedManager feedManager, boolean refresh) throws InterruptedException {
        ArrayList<ArrayList<IFeedItem>> page = new ArrayList<>();
        feedManager.getFeedNextPage(refresh, new FeedManager.OnFeedItemsRetrievedListener() {
            @Override
            public void onIFeedItemRetrievedSucceeded(ArrayList<IFeedItem> feedItems) {
                page.add(feedItems);
            }

            @Override
            public void onBaseFeedItemsRetrievedSucceeded(ArrayList<BaseFeedModel> feedItems) {
            }

            @Override
            public void onFeedItemRetrievedFailed(FeedManager.LoadingFailedTypes reason) {
                page.add(null);
            }
        });
        await(() -> !page.isEmpty());
        return page.get(0);
    }

    @Test
    public void feedPageThenNextPage() throws Exception {
        AppTestSupport.signInNewUser();
        FeedManager feedManager = new FeedManager(PageantTypes.ALL);

        ArrayList<IFeedItem> first = nextPage(feedManager, true);
        assertEquals(FeedManager.PAGE_SIZE, first.size());
        Set<MediaItemType> types = new HashSet<>();
        for (IFeedItem item : first) {
            types.add(item.getMediaItemType());
        }
        assertEquals(Set.of(MediaItemType.NEWS, MediaItemType.VIDEOS, MediaItemType.PHOTOS), types);

        ArrayList<IFeedItem> second = nextPage(feedManager, false);
        assertEquals(3, second.size());
        Set<String> ids = new HashSet<>();
        for (IFeedItem item : first) ids.add(item.getId());
        for (IFeedItem item : second) assertTrue(ids.add(item.getId()));
        assertEquals(38, FeedCache.getInstance().getFeedItemsByPageant(PageantTypes.ALL).size());

        assertEquals(FeedManager.PAGE_SIZE, nextPage(feedManager, true).size());
        assertEquals(35, FeedCache.getInstance().getFeedItemsByPageant(PageantTypes.ALL).size());
    }
}
