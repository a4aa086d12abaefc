/*
 * Base adapter that appends a loading footer row after a subclass's items while a page is loading.
 * Subclasses supply the items, their view types and their holders through the abstract paginated
 * methods, and the final overrides send each position either to them or to the footer. The footer
 * layout id must be set with setFooterItem before setIsLoading(true) shows the footer.
 */
package com.vallaren.miss.universe.missu.views.pagination;

import android.support.annotation.CallSuper;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class PaginatedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int mFooterResLayoutId;

    private boolean mIsLoading;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == PaginationViewTypes.FOOTER) {
            View footer = LayoutInflater.from(parent.getContext()).inflate(mFooterResLayoutId, parent, false);
            viewHolder = new PaginatedRecyclerViewHolder(footer);
        } else {
            viewHolder = onCreatePaginatedViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != PaginationViewTypes.FOOTER) {
            onBindPaginatedViewHolder(holder, position);
        }
    }

    @Override
    @CallSuper
    public final int getItemViewType(int position) {
        // Positions at or past the item count are the footer; a subclass view type equal to FOOTER
        // would also be handled as a footer, so subclass types must differ from it.
        return position < getPaginatedItemCount() ? getPaginatedItemViewType(position) : PaginationViewTypes.FOOTER;
    }

    @Override
    public final int getItemCount() {
        // With 20 items and loading on, the count is 21 and the footer sits at position 20.
        return getPaginatedItemCount() + (mIsLoading ? 1 : 0);
    }

    public void setFooterItem(int footerResLayoutId) {
        this.mFooterResLayoutId = footerResLayoutId;
    }

    public void setIsLoading(boolean isLoading) {
        // Skips repeated calls so a row is never inserted or removed twice.
        if (mIsLoading == isLoading) {
            return;
        }
        this.mIsLoading = isLoading;
        // the footer row is added or removed
        if (isLoading) {
            // The flag is already true, so this is the new last position, for example 20 for 20
            // items.
            notifyItemInserted(getItemCount() - 1);
        } else {
            // The flag is already false, so the count equals the items alone, which is the index
            // the footer had.
            notifyItemRemoved(getItemCount());
        }
    }

    public boolean isFooter(int position) {
        // False whenever loading is off, since no footer row exists then.
        return mIsLoading && getItemCount() - 1 == position;
    }

    public abstract RecyclerView.ViewHolder onCreatePaginatedViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindPaginatedViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getPaginatedItemCount();

    public abstract int getPaginatedItemViewType(int position);

    @IntDef({
            PaginationViewTypes.FOOTER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PaginationViewTypes {
        int FOOTER = 21515;
    }
}
