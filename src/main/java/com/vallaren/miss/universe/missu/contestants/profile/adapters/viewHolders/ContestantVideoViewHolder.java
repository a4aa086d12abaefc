/*
 * Binds a video post card. The single-argument onBind sets the title, the formatted date and a
 * preview image whose URL is built from the item's image data by CloudinaryUrlGenerator. The two
 * overloads that take a Context leave the views unchanged, so callers use the single-argument
 * form, as the videos adapter does. getView returns the card view, which the adapter uses as the
 * tap target.
 */
package com.vallaren.miss.universe.missu.contestants.profile.adapters.viewHolders;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantVideoItemModel;
import com.vallaren.miss.universe.missu.factories.cloudinary.CloudinaryUrlGenerator;
import com.vallaren.miss.universe.missu.interfaces.IBindableViewHolder;
import com.vallaren.miss.universe.missu.views.AspectRationImageView;
import com.vallaren.miss.universe.missu.views.pagination.PaginatedRecyclerViewHolder;

public class ContestantVideoViewHolder extends PaginatedRecyclerViewHolder implements IBindableViewHolder<ContestantVideoItemModel, Void> {


    private final TextView mVideoTitle;
    private final TextView mVideoDate;
    private final AspectRationImageView mVideoImageView;
    private final CardView mCardView;

    public ContestantVideoViewHolder(View itemView) {
        super(itemView);

        // Views are looked up once here and reused on every bind of a recycled holder.
        mCardView = (CardView) itemView.findViewById(R.id.card_view);
        mVideoTitle = (TextView) itemView.findViewById(R.id.video_title);
        mVideoDate = (TextView) itemView.findViewById(R.id.video_date);
        mVideoImageView = (AspectRationImageView) itemView.findViewById(R.id.video_image_view);
    }

    @Override
    public View getView() {
        return mCardView;
    }

    @Override
    public void onBind(Context context, final ContestantVideoItemModel contestantsProfileItemModel) {

    }

    @Override
    public void onBind(Context context, ContestantVideoItemModel item, Void extra) {

    }

    @Override
    public void onBind(ContestantVideoItemModel videoItemModel) {


        mVideoTitle.setText(videoItemModel.getVideoTitle());
        mVideoDate.setText(videoItemModel.getVideoDateFormatted());

        // The preview uses the video post URL method, not the square feed image used for
        // galleries.
        mVideoImageView.setImageUrl(CloudinaryUrlGenerator.getInstance()
                .getVideoPostImageUrl(videoItemModel.getImageData()));
    }
}
