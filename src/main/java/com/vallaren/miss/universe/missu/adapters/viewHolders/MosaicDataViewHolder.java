/*
 * Finds the mosaic item's image and its place holder once, when the holder is made, so binding can
 * reach them without looking them up again.
 */
package com.vallaren.miss.universe.missu.adapters.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.vallaren.miss.universe.missu.R;

/**
 * A mosaic item: the image over its place holder.
 */
public class MosaicDataViewHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final View placeHolder;

    /**
     * Either field is null if the layout lacks that id.
     */
    public MosaicDataViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        placeHolder = itemView.findViewById(R.id.place_holder);
    }
}
