/*
 * Reuses the home feed adapter for liked items and lets callers swap the whole list: updateDataSet
 * replaces mFeedItems and triggers a redraw, while a null list is ignored and the current items
 * stay.
 */
package com.vallaren.miss.universe.missu.likes.adapters;

import android.content.Context;

import com.vallaren.miss.universe.missu.home.adapters.HomePageantRecyclerViewAdapter;
import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;

import java.util.ArrayList;

public class LikesAdapter extends HomePageantRecyclerViewAdapter {

    public LikesAdapter(Context context, boolean supportAds, boolean isSearchable) {
        super(context, supportAds, isSearchable);
    }

    public void updateDataSet(ArrayList<IFeedItem> feedItems) {
        if (feedItems == null) {
            return;
        }
        mFeedItems = feedItems;

        notifyDataSetChanged();
    }
}
