/*
 * Single shared store of loaded feed models, one list per pageant type. FeedManager appends pages
 * to these lists, clears them on reset and reads them for search. initInstance must run before
 * getInstance returns anything but null.
 */
package com.vallaren.miss.universe.missu.home.managers;

import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedCache {
    // Static
    private static FeedCache msInstance;
    private HashMap<PageantTypes, ArrayList<BaseFeedModel>> mPageantTypeArrayListHashMap = new HashMap<>();

    private FeedCache() {
        mPageantTypeArrayListHashMap.put(PageantTypes.ALL, new ArrayList<BaseFeedModel>());
        mPageantTypeArrayListHashMap.put(PageantTypes.MISS_UNIVERSE, new ArrayList<BaseFeedModel>());
        mPageantTypeArrayListHashMap.put(PageantTypes.MISS_USA, new ArrayList<BaseFeedModel>());
        mPageantTypeArrayListHashMap.put(PageantTypes.MISS_TEEN_USA, new ArrayList<BaseFeedModel>());
    }

    public static void initInstance() {
        // Each call replaces the instance, dropping all cached lists.
        msInstance = new FeedCache();
    }

    public static FeedCache getInstance() {
        return msInstance;
    }


    /////////////////////////////////////////////////////
    //////////////////// PUBLIC API /////////////////////
    /////////////////////////////////////////////////////

    public void clearItemsByPageant(PageantTypes pageantType) {
        // Only the four types put in the constructor have a list; any other key makes get return
        // null, and this call then throws NullPointerException.
        mPageantTypeArrayListHashMap.get(pageantType).clear();
    }

    public void addItemsByPageant(PageantTypes pageantType, ArrayList<BaseFeedModel> baseFeedModels) {
        mPageantTypeArrayListHashMap.get(pageantType).addAll(baseFeedModels);
    }

    public ArrayList<BaseFeedModel> getFeedItemsByPageant(PageantTypes pageantType) {
        // Returns the stored list itself, so changes made by callers alter the cache.
        return mPageantTypeArrayListHashMap.get(pageantType);
    }
}
