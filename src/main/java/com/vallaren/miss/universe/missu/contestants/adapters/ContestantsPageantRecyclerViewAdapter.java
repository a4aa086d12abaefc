/*
 * Shows a pageant's contestants as item_contestant rows. It holds its own list, which is replaced
 * or emptied as a whole. Each holder is made for the adapter's pageant type and binds itself along
 * with the click listener.
 */
package com.vallaren.miss.universe.missu.contestants.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.adapters.ViewHolders.ContestantViewHolder;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.enums.PageantTypes;

import java.util.ArrayList;

/**
 * The contestants of a pageant, in a grid.
 */
public class ContestantsPageantRecyclerViewAdapter extends RecyclerView.Adapter<ContestantViewHolder> {

    private final PageantTypes mPageantType;
    /**
     * The adapter's own list. Callers replace its contents and never share it.
     */
    private final ArrayList<ContestantModel> mContestantModels = new ArrayList<>();
    private OnContestantItemClickListener mOnContestantItemClickListener;

    public ContestantsPageantRecyclerViewAdapter(PageantTypes pageantType) {
        mPageantType = pageantType;
    }

    /**
     * Copies the given items in, so later changes to the caller's list do not reach the adapter,
     * then redraws everything.
     */
    public void setContestantModels(ArrayList<ContestantModel> contestantModels) {
        mContestantModels.clear();
        mContestantModels.addAll(contestantModels);
        notifyDataSetChanged();
    }

    /**
     * Leaves the adapter with no rows, so getItemCount returns 0.
     */
    public void clearItems() {
        mContestantModels.clear();
        notifyDataSetChanged();
    }

    public void setOnContestantItemClickListener(OnContestantItemClickListener onContestantItemClickListener) {
        mOnContestantItemClickListener = onContestantItemClickListener;
    }

    @Override
    public ContestantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contestant, parent, false);
        // Every holder gets the pageant type that was fixed when the adapter was made.
        return new ContestantViewHolder(view, mPageantType);
    }

    @Override
    public void onBindViewHolder(ContestantViewHolder holder, int position) {
        // The listener goes to the holder as it is, and it is null until
        // setOnContestantItemClickListener is called.
        holder.onBind(holder.itemView.getContext(), mContestantModels.get(position), mOnContestantItemClickListener);
    }

    @Override
    public int getItemCount() {
        return mContestantModels.size();
    }

    /**
     * Called with the contestant of the clicked item.
     */
    public interface OnContestantItemClickListener {
        void OnContestantItemClicked(ContestantModel contestantModel);
    }
}
