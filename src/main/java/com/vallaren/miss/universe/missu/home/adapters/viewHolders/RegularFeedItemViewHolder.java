/*
 * Binds a standard feed tile, the regular counterpart of the featured holder. It casts the item to
 * BaseFeedModel, loads a square Cloudinary image URL into an aspect-ratio image view, and sets the
 * title. The upper-cased category is shown only for NEWS items, and the inherited
 * changeFeedTypeIcon sets the media-type icon.
 */
package com.vallaren.miss.universe.missu.home.adapters.viewHolders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.factories.cloudinary.CloudinaryUrlGenerator;
import com.vallaren.miss.universe.missu.home.interfaces.IFeedItem;
import com.vallaren.miss.universe.missu.home.model.BaseFeedModel;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;
import com.vallaren.miss.universe.missu.views.AspectRationImageView;

public class RegularFeedItemViewHolder extends BaseFeedViewHolder {

    /**
     * Takes the square image URL; the class's own code governs how it sizes itself.
     */
    private final AspectRationImageView mBackgroundImage;
    private final TextView mCategoryTextView;
    private final TextView mTitle;

    public RegularFeedItemViewHolder(View itemView) {
        super(itemView, R.id.feed_type_icon);

        mBackgroundImage = (AspectRationImageView) itemView.findViewById(R.id.background_image);
        mCategoryTextView = (TextView) itemView.findViewById(R.id.category_text);
        mTitle = (TextView) itemView.findViewById(R.id.title_text);
    }

    @Override
    public void onBind(Context context, IFeedItem feedItem) {
        // Throws ClassCastException if the item passed in is not a BaseFeedModel.
        BaseFeedModel feedModel = (BaseFeedModel) feedItem;

        // Uses the square variant, unlike the landscape URL used for featured rows.
        mBackgroundImage.setImageUrl(CloudinaryUrlGenerator.getInstance()
                .getFeedSquareImageUrl(feedModel.getImageData()));
        mTitle.setText(feedModel.getTitle());
        // The category is read only for NEWS items, so a null category on other types is never
        // touched. INVISIBLE keeps the label's space in the tile.
        if(feedModel.getMediaItemType() == MediaItemType.NEWS) {
            mCategoryTextView.setText(feedModel.getCategory().toUpperCase());
            mCategoryTextView.setVisibility(View.VISIBLE);
        } else {
            mCategoryTextView.setVisibility(View.INVISIBLE);
        }

        changeFeedTypeIcon(feedModel);
    }
}
