package com.vallaren.miss.universe.missu.adapters.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.vallaren.miss.universe.missu.R;

/**
 * A gallery thumbnail: the image and the frame that marks the selected one.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final View imageFrame;

    public ImageViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        imageFrame = itemView.findViewById(R.id.image_frame);
    }
}
