/*
 * Shows social posts in a paginated list, building each row from the social item layout. Each row
 * is bound with the Context given at construction, which ContestantSocialViewHolder casts to an
 * Activity to measure the screen. A tap on a row passes the item at the row's current adapter
 * position to the listener set through the base class.
 */
package com.vallaren.miss.universe.missu.contestants.profile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.profile.adapters.viewHolders.ContestantSocialViewHolder;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantSocialItemModel;
import com.vallaren.miss.universe.missu.interfaces.IBindableViewHolder;

public class ContestantSocialRecyclerViewAdapter extends BaseContestantRecyclerViewAdapter<ContestantSocialItemModel> {

    private final Context mContext;

    public ContestantSocialRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreatePaginatedViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contestant_social, parent, false);

        final ContestantSocialViewHolder contestantSocialViewHolder = new ContestantSocialViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener must be set before rows can be tapped, since it is called here
                // without a null check.
                mOnItemClickListener.OnItemClicked(mItemModels.get(contestantSocialViewHolder.getAdapterPosition()));
            }
        });

        return contestantSocialViewHolder;
    }

    @Override
    public void onBindPaginatedViewHolder(RecyclerView.ViewHolder holder, final int position) {
        IBindableViewHolder bindableViewHolder = (IBindableViewHolder) holder;
        // Uses the two-argument onBind because this holder's other overloads leave the views
        // untouched.
        bindableViewHolder.onBind(mContext, mItemModels.get(position));
    }
}
