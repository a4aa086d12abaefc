/*
 * Shows video posts in a paginated list. Each row is built from the video item layout and filled
 * through the single-argument onBind of ContestantVideoViewHolder. Its card view gets a click
 * handler that passes the bound item to the listener.
 */
package com.vallaren.miss.universe.missu.contestants.profile.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.profile.adapters.viewHolders.ContestantVideoViewHolder;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantVideoItemModel;
import com.vallaren.miss.universe.missu.interfaces.IBindableViewHolder;

public class ContestantVideosRecyclerViewAdapter extends BaseContestantRecyclerViewAdapter<ContestantVideoItemModel> {

    @Override
    public RecyclerView.ViewHolder onCreatePaginatedViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contestant_video, parent, false);

        return new ContestantVideoViewHolder(view);
    }

    @Override
    public void onBindPaginatedViewHolder(RecyclerView.ViewHolder holder, final int position) {
        IBindableViewHolder bindableViewHolder = (IBindableViewHolder) holder;
        // The single-argument onBind is the only overload of ContestantVideoViewHolder that fills
        // the views.
        bindableViewHolder.onBind(mItemModels.get(position));

        // The handler is replaced on every bind, so a recycled card reports the item at the
        // position it was last bound to.
        bindableViewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.OnItemClicked(mItemModels.get(position));
            }
        });
    }
}
