/*
 * Binds one gallery item to the feed item layout, showing its square image and title under a photo
 * icon. The icon and the hidden category text are set once when the holder is built, since they
 * are the same for every gallery. onBind then changes only the image URL and the title.
 */
package com.vallaren.miss.universe.missu.contestants.profile.adapters.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantGalleryItemModel;
import com.vallaren.miss.universe.missu.factories.cloudinary.CloudinaryUrlGenerator;
import com.vallaren.miss.universe.missu.views.AspectRationImageView;

public class ContestantGalleryViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTitle;
    private final AspectRationImageView mBackgroundImage;

    public ContestantGalleryViewHolder(View itemView) {
        super(itemView);
        ImageView feedIcon = (ImageView) itemView.findViewById(R.id.feed_type_icon);
        feedIcon.setImageResource(R.drawable.photo_icon);
        itemView.findViewById(R.id.category_text).setVisibility(View.INVISIBLE);
        mBackgroundImage = (AspectRationImageView) itemView.findViewById(R.id.background_image);
        mTitle = (TextView) itemView.findViewById(R.id.title_text);
    }

    public void onBind(ContestantGalleryItemModel galleryItem) {
        // The square image URL comes from the gallery's image data through the shared
        // CloudinaryUrlGenerator instance.
        String url = CloudinaryUrlGenerator.getInstance()
                .getFeedSquareImageUrl(galleryItem.getImageData());

        mBackgroundImage.setImageUrl(url);
        mTitle.setText(galleryItem.getTitle());
    }
}
