/*
 * Shows a list of gallery items, each inflated from the same feed layout and bound through
 * ContestantGalleryViewHolder, and reports a tapped gallery to an optional listener. setItems
 * swaps in the caller's list and redraws everything. getItemViewType alternates between the two
 * ViewTypes values, which GalleriesItemDecoration reads to choose each item's spacing.
 */
package com.vallaren.miss.universe.missu.contestants.profile.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.profile.adapters.viewHolders.ContestantGalleryViewHolder;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantGalleryItemModel;
import com.vallaren.miss.universe.missu.utils.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class ContestantPhotosRecyclerViewAdapter extends RecyclerView.Adapter<ContestantGalleryViewHolder> {

    /**
     * These are source-only constants; both types inflate the same layout and differ only in the
     * spacing the decoration gives them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewTypes {
        int REGULAR_LEFT = 0;
        int REGULAR_RIGHT = 1;
    }

    private ArrayList<ContestantGalleryItemModel> mGalleries = new ArrayList<>();

    private OnFeedItemClickListener mOnFeedItemClickListener;

    public void setOnItemClickedListener(OnFeedItemClickListener onFeedItemClickListener) {
        mOnFeedItemClickListener = onFeedItemClickListener;
    }

    @Override
    public ContestantGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_regular,
                parent,
                false);

        final ContestantGalleryViewHolder regularFeedItemViewHolder = new ContestantGalleryViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnFeedItemClickListener != null) {
                    // The position is read when the tap happens, not when the holder was made, so
                    // a recycled holder reports the item it currently shows.
                    mOnFeedItemClickListener.onPhotosItemClicked(mGalleries.get(regularFeedItemViewHolder.getAdapterPosition()));
                }
            }
        });
        return regularFeedItemViewHolder;
    }

    @Override
    public void onBindViewHolder(ContestantGalleryViewHolder holder, int position) {
        Log.d("onBindPaginatedViewHolder() position: " + position);
        holder.onBind(mGalleries.get(position));
    }


    @Override
    public int getItemCount() {
        return mGalleries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Odd positions get REGULAR_LEFT and even ones REGULAR_RIGHT, so position 0 is
        // REGULAR_RIGHT and position 1 is REGULAR_LEFT.
        return position % 2 == 1 ? ViewTypes.REGULAR_LEFT : ViewTypes.REGULAR_RIGHT;
    }


    public void setItems(ArrayList<ContestantGalleryItemModel> items) {
        if (items != null) {
            // The caller's list itself is kept, not a copy; null leaves the current list in place.
            mGalleries = items;
            notifyDataSetChanged();
        }
    }

    public interface OnFeedItemClickListener {
        void onPhotosItemClicked(ContestantGalleryItemModel galleryItem);
    }
}
