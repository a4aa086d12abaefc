/*
 * Holds a growing list of items of one type for a paginated list. Pages are added with appendItems
 * and the list is emptied with clearItems. Subclasses supply the view holders and read mItemModels
 * and mOnItemClickListener when binding rows and handling taps.
 */
package com.vallaren.miss.universe.missu.contestants.profile.adapters;

import com.vallaren.miss.universe.missu.contestants.profile.interfaces.OnItemClickedListener;
import com.vallaren.miss.universe.missu.views.pagination.PaginatedRecyclerViewAdapter;

import java.util.ArrayList;

public abstract class BaseContestantRecyclerViewAdapter<T> extends PaginatedRecyclerViewAdapter {

    protected ArrayList<T> mItemModels = new ArrayList<>();
    protected OnItemClickedListener<T> mOnItemClickListener;

    public void appendItems(final ArrayList<T> items) {
        if (items != null) {
            int previousSize = mItemModels.size();
            mItemModels.addAll(items);

            // New items start at the old size, so appending 5 items to 10 notifies positions 10 to
            // 14.
            notifyItemRangeInserted(previousSize, items.size());
        }
    }

    public void clearItems(){
        mItemModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getPaginatedItemViewType(int position) {
        return 0;
    }

    @Override
    public int getPaginatedItemCount() {
        return mItemModels.size();
    }

    public void setOnItemClickedListener(OnItemClickedListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
