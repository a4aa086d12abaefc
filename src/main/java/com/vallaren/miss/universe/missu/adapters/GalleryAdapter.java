/*
 * Shows a strip of gallery thumbnails in which one item is selected and drawn with a frame.
 * setData wraps each MosaicImageData in a GalleryMediaItem that carries a selected flag, and
 * mSelectedPosition holds the index of the flagged item. setSelected keeps the flag and the index
 * in step. A click on a row moves the selection and reports the new index to the registered
 * listener, while setSelectedPosition lets the caller move the selection and redraw every row.
 */
package com.vallaren.miss.universe.missu.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.adapters.viewHolders.ImageViewHolder;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.factories.cloudinary.CloudinaryUrlGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    private onItemClickListener mListener;
    private final Context mContext;
    /**
     * Wrapped items are rebuilt on every setData call; the list object itself is never replaced.
     */
    private ArrayList<GalleryMediaItem> mData = new ArrayList<>();
    private int mSelectedPosition;


    public GalleryAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces all items and flags only index pos as selected; for example, five images with pos 2
     * flag the third one. pos is not checked against the list size, and later selection changes
     * index mData with it.
     */
    public void setData(ArrayList<MosaicImageData> data, int pos) {
        mData.clear();
        for (int i = 0; i < data.size(); i++) {
            mData.add(new GalleryMediaItem(data.get(i), i == pos));
        }
        mSelectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // GalleryMediaItem does not override hashCode, so the id is the wrapper's identity hash
        // and changes for every item after each setData.
        return mData.get(position).hashCode();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_view_gallery, viewGroup, false);
        final ImageViewHolder viewHolder = new ImageViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A holder that is being removed or is not yet laid out reports NO_POSITION, so
                // the click is ignored rather than indexing mData with -1.
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Only the selected flags change here; unlike setSelectedPosition, this path
                    // does not notify the adapter.
                    setSelected(viewHolder.getAdapterPosition());
                    if (mListener != null) {
                        mListener.onItemClicked(mSelectedPosition);
                    }
                }
            }
        });
        return viewHolder;
    }

    private void setSelected(int position) {
        // Clears the old flag before setting the new one, so at most one item stays flagged; both
        // indices must lie inside mData.
        mData.get(mSelectedPosition).setSelected(false);
        mSelectedPosition = position;
        mData.get(mSelectedPosition).setSelected(true);
    }


    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, int position) {
        GalleryMediaItem galleryMediaItem = mData.get(position);
        Glide.with(mContext)
                .load(CloudinaryUrlGenerator.getInstance().getGalleryThumbnail(galleryMediaItem.getMediaModel()
                        .getImageData()))
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.image_fade_in)
                .into(viewHolder.image);
        // Both branches are needed because a recycled holder may still show the frame from an item
        // that was selected earlier.
        if (galleryMediaItem.isSelected())
            viewHolder.imageFrame.setBackgroundResource(R.drawable.frame);
        else viewHolder.imageFrame.setBackground(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * listener setter
     *
     * @param listener listener that will be called when a element was clicked
     */
    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public interface onItemClickListener {
        void onItemClicked(int position);
    }

    /**
     * Moves the selection from outside and rebinds all rows so that every frame is redrawn.
     */
    public void setSelectedPosition(int position) {
        setSelected(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the id of the image at mSelectedPosition, which requires setData to have been called
     * with a non-empty list.
     */
    public String getMediaIdOfSelectetdPosition() {
        return mData.get(mSelectedPosition).getMediaModel().getId();
    }

    private class GalleryMediaItem {
        private MosaicImageData mMediaModel;
        private boolean mSelected;

        public GalleryMediaItem(MosaicImageData mediaModel, boolean isSelected) {
            mMediaModel = mediaModel;
            mSelected = isSelected;
        }

        public MosaicImageData getMediaModel() {
            return mMediaModel;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            mSelected = selected;
        }
    }
}
