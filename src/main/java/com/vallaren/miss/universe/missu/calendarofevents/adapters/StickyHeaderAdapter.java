package com.vallaren.miss.universe.missu.calendarofevents.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the item position
     * @return the header id
     */
    long getHeaderId(int position);

    /**
     * Create a new header ViewHolder.
     *
     * @param parent the header's view parent
     * @return a view holder for the created view
     */
    T onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Bind the data for a given header.
     *
     * @param viewholder the view holder to update
     * @param position   the header's item position
     */
    void onBindHeaderViewHolder(T viewholder, int position);

    int getHeaderPositionFromHeaders(int lastItemPosition);

    int getItemPosition(int headerPosition);
}
