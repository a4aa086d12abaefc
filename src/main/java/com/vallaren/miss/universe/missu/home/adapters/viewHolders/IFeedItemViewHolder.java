package com.vallaren.miss.universe.missu.home.adapters.viewHolders;

import android.content.Context;
import android.view.View;

import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;

/**
 * Base interface used by {@link com.vallaren.miss.universe.missu.home.adapters.HomePageantRecyclerViewAdapter}
 * <p/>
 * The interface provides a consistent way to handle various view holders used by {@link com.vallaren.miss.universe.missu.home.adapters.HomePageantRecyclerViewAdapter}.
 */
public interface IFeedItemViewHolder {
    /**
     * Purpose of this method is to provide the view holder with its data.
     *
     * It is critical to perform as minimum work as possible in this method due to performance consequences
     * that may follow.
     *
     * @param context
     *              Needed to load the data (eg strings)
     * @param feedItem
     *              An object implementing {@link IFeedItem} interface that has data needed to bind with the view holder.
     *
     */
    void onBind(Context context, IFeedItem feedItem);

    /**
     * Returns the root view of the view holder.
     *
     * @return returns the root view of the view holder
     */
    View getView();
}
