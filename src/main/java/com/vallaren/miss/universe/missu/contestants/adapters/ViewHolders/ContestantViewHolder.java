/*
 * Binds one contestant to a grid cell. It loads the contestant's thumbnail through Glide as a
 * square crop cut into a circle, fills the region and display-name labels, and sends taps on the
 * shadow image and the text block to the adapter's click listener. The constructor looks up every
 * child view once and reads the avatar size and both circle backgrounds, so each bind only reuses
 * them. Each bind first hides the rank overlay. The Glide request listener shows it again only
 * after the image has loaded, and only when the contestant has a rank, so a recycled holder starts
 * without the previous contestant's badge.
 */
package com.vallaren.miss.universe.missu.contestants.adapters.ViewHolders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.adapters.ContestantsPageantRecyclerViewAdapter;
import com.vallaren.miss.universe.missu.contestants.model.ContestantModel;
import com.vallaren.miss.universe.missu.enums.PageantTypes;
import com.vallaren.miss.universe.missu.factories.cloudinary.CloudinaryUrlGenerator;
import com.vallaren.miss.universe.missu.interfaces.IBindableViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;

public class ContestantViewHolder extends RecyclerView.ViewHolder implements IBindableViewHolder<ContestantModel, ContestantsPageantRecyclerViewAdapter.OnContestantItemClickListener> {


    /**
     * Receives the placeholder first and then the circle-cropped thumbnail.
     */
    private final ImageView mContestantImageView;
    /**
     * One of the two views that react to taps; the contestant image itself gets no click listener.
     */
    private final ImageView mShadowImageView;
    private final TextView mContestantRegion;
    private final TextView mContestantDisplayName;

    private final LinearLayout mTextContainer;
    /**
     * Hidden at the start of every bind and shown again by the request listener only for ranked
     * contestants.
     */
    private final FrameLayout mRankOverlayContainer;
    private final TextView mRankOverlayTextView;

    /**
     * Both drawables are loaded once per holder. Yellow is the overlay background for
     * MISS_UNIVERSE and pink is the background for every other pageant type.
     */
    private final Drawable mPinkCircle;
    private final Drawable mYellowCircle;

    /**
     * Avatar edge length in pixels. getDimension returns a float and the cast truncates it; the
     * value serves as both crop width and height, so the circle is cut from a square.
     */
    private int mImageSize;
    private final PageantTypes mPageantTypes;


    public ContestantViewHolder(View itemView, PageantTypes pageantTypes) {
        super(itemView);

        mContestantImageView = (ImageView) itemView.findViewById(R.id.contestant_image_view);
        mShadowImageView = (ImageView) itemView.findViewById(R.id.image_shadow);
        mContestantRegion = (TextView) itemView.findViewById(R.id.region_text_view);
        mContestantDisplayName = (TextView) itemView.findViewById(R.id.display_name_text_view);

        mTextContainer = (LinearLayout) itemView.findViewById(R.id.text_container);
        mRankOverlayContainer = (FrameLayout) itemView.findViewById(R.id.rank_overlay_container);
        mRankOverlayTextView = (TextView) itemView.findViewById(R.id.rank_overlay_text_view);

        // Read once here, so resizing the avatar only needs the dimension resource changed.
        mImageSize = (int) itemView.getContext().getResources().getDimension(R.dimen.contestant_avatar_size);

        mPageantTypes = pageantTypes;
        mPinkCircle = ContextCompat.getDrawable(itemView.getContext(), R.drawable.pink_circle);
        mYellowCircle = ContextCompat.getDrawable(itemView.getContext(), R.drawable.yellow_circle);

    }

    @Override
    public View getView() {
        return itemView;
    }

    @Override
    public void onBind(ContestantModel object) {

    }

    @Override
    public void onBind(Context context, ContestantModel object) {

    }

    /**
     * Works with getRequestListener: this method resets the overlay and starts the load, and the
     * listener finishes the overlay once the image arrives.
     */
    @Override
    public void onBind(Context context, final ContestantModel contestantModel, final ContestantsPageantRecyclerViewAdapter.OnContestantItemClickListener onContestantItemClickListener) {

        // Holders are recycled, so the overlay has to be cleared here; otherwise a new contestant
        // without a rank would keep the previous contestant's badge.
        mRankOverlayContainer.setVisibility(View.GONE);
        mRankOverlayTextView.setVisibility(View.GONE);

        // Turns the model's thumbnail value into a full image URL through the shared
        // CloudinaryUrlGenerator instance.
        String thumbnailImage = CloudinaryUrlGenerator.getInstance().getContestantsThumbnailImage(contestantModel.getThumbnailImage());
        // The crop to mImageSize × mImageSize runs before the circle crop, so the circle is drawn
        // on a square image. Both original and transformed images are cached on disk.
        Glide.with(context).load(thumbnailImage)
                .bitmapTransform(new CropTransformation(context, mImageSize, mImageSize), new CropCircleTransformation(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.contestants_placeholder_layer_list)
                .listener(getRequestListener(contestantModel))
                .animate(R.anim.image_fade_in)
                .into(mContestantImageView);

        mContestantRegion.setText(contestantModel.getRegionTitle());
        mContestantDisplayName.setText(contestantModel.getDisplayName());

        // A single listener serves both tap targets. The null check lets the adapter bind without
        // a click handler.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onContestantItemClickListener != null) {
                    onContestantItemClickListener.OnContestantItemClicked(contestantModel);
                }
            }
        };

        mShadowImageView.setOnClickListener(onClickListener);
        mTextContainer.setOnClickListener(onClickListener);

    }

    @NonNull
    private RequestListener<String, GlideDrawable> getRequestListener(final ContestantModel contestantModel) {
        return new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> glideDrawableTarget, boolean isFirstResource) {
                // Returning false leaves Glide's own error handling in place, so the placeholder
                // setup still applies.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> glideDrawableTarget, boolean isFromMemoryCache, boolean isFirstResource) {
                // A null or empty rank leaves the overlay hidden, as set at the start of onBind.
                if (!TextUtils.isEmpty(contestantModel.getRank())) {
                    mRankOverlayContainer.setVisibility(View.VISIBLE);
                    mRankOverlayTextView.setVisibility(View.VISIBLE);
                    mRankOverlayTextView.setText(contestantModel.getRank());
                    if (mPageantTypes == PageantTypes.MISS_UNIVERSE) {
                        mRankOverlayContainer.setBackground(mYellowCircle);
                    } else {
                        mRankOverlayContainer.setBackground(mPinkCircle);
                    }
                }
                // Returning false lets Glide still set the drawable and run the fade-in animation.
                return false;
            }
        };
    }
}
