/*
 * Lays out mosaic tiles in a RecyclerView, giving every tile the same fixed width and a height
 * scaled from the image's own aspect ratio. The constructor derives that width once from the
 * display width and the mosaic padding, taking half of the usable width. onBindViewHolder sizes
 * the image and its placeholder to that width and asks Glide for a bitmap of exactly that size
 * from a Cloudinary URL. A row click passes the holder's adapter position to the listener.
 */
package com.vallaren.miss.universe.missu.adapters;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.adapters.viewHolders.MosaicDataViewHolder;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.factories.cloudinary.CloudinaryUrlGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class MosaicAdapter extends RecyclerView.Adapter<MosaicDataViewHolder> {
    private final Activity mContext;
    /**
     * Tile width in pixels, shared by all items; for example, a 1080 px wide display with 8 px
     * padding gives (1080 - 16) / 2.0 - 16 = 516.
     */
    private final int mWidth;
    private ArrayList<MosaicImageData> mData;
    private OnItemClickListener mOnItemClickListener;

    public MosaicAdapter(Activity context) {
        mContext = context;
        mData = new ArrayList<>();
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int padding = (int) context.getResources().getDimension(R.dimen.mosaic_padding);
        // Removes the padding at both screen edges, halves the rest, then removes the padding on
        // both sides of the tile; the float result is truncated only at the end.
        mWidth = (int) ((size.x - 2 * padding) / 2.0F - padding * 2);

    }

    @Override
    public MosaicDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_mosaic_item, null);
        final MosaicDataViewHolder mosaicDataViewHolder = new MosaicDataViewHolder(layoutView);
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position can be RecyclerView.NO_POSITION when the holder is no longer
                    // bound to an item.
                    mOnItemClickListener.onItemClicked(mosaicDataViewHolder.getAdapterPosition());
                }
            }
        });

        return mosaicDataViewHolder;
    }


    @Override
    public void onBindViewHolder(MosaicDataViewHolder holder, int position) {
        int newHeight;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mData.get(position).getHeight());
        holder.image.setLayoutParams(params);
        holder.placeHolder.setLayoutParams(params);

        newHeight = getScaledHeight(mData.get(position).getWidth(), mData.get(position).getHeight());

        // These FrameLayout params give both views the tile width and the scaled height, replacing
        // the params set just above.
        holder.image.setLayoutParams(new FrameLayout.LayoutParams(mWidth, newHeight));
        holder.placeHolder.setLayoutParams(new FrameLayout.LayoutParams(mWidth, newHeight));

        String mosaicImageUrl = CloudinaryUrlGenerator.getInstance().getMosaicImageUrl(mData.get(position).getWidth(),
                mData.get(position).getHeight(),
                mData.get(position).getImageData());

        // Overriding to the tile size makes Glide decode the bitmap at the displayed dimensions
        // rather than the source size.
        Glide.with(mContext)
                .load(mosaicImageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(mWidth, newHeight)
                .animate(R.anim.image_fade_in)
                .into(holder.image);
    }

    /**
     * Keeps the aspect ratio: a 1032x774 image with mWidth 516 gives a scale of 0.5 and a height
     * of 387, and the result is truncated toward zero.
     */
    private int getScaledHeight(int width, int height) {
        float scale = (float) mWidth / width;
        return (int) (height * scale);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * seen until setData is called again.
     */
    public void setData(ArrayList<MosaicImageData> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public void onItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
