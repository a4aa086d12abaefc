/*
 * Fills a social post card with its description, date, type icon and image, sizing the image
 * container to the screen width less padding on both sides. onBind(Context, item) does all the
 * work and needs an Activity as its Context, because it reads the display size from the window
 * manager; the other two onBind overloads do nothing. The image height follows the post's own
 * aspect ratio. When a dimension is unknown, it uses a 3:2 frame instead, into which Glide crops
 * the image.
 */
package com.vallaren.miss.universe.missu.contestants.profile.adapters.viewHolders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.CardView;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.contestants.profile.model.ContestantSocialItemModel;
import com.vallaren.miss.universe.missu.entities.ImageData;
import com.vallaren.miss.universe.missu.factories.cloudinary.CloudinaryUrlGenerator;
import com.vallaren.miss.universe.missu.interfaces.IBindableViewHolder;
import com.vallaren.miss.universe.missu.views.pagination.PaginatedRecyclerViewHolder;
import com.bumptech.glide.Glide;

public class ContestantSocialViewHolder extends PaginatedRecyclerViewHolder implements IBindableViewHolder<ContestantSocialItemModel, Void> {


    private final TextView mSocialDescription;
    private final TextView mSocialDate;
    private final ImageView mSocialImageView;
    private final ImageView mSocialTypeIcon;
    private final FrameLayout mSocialImageContainer;
    private final CardView mCardView;
    /**
     * Target image width in pixels, recomputed on each bind and read by getScaledHeight.
     */
    private int mWidth;
    private static final int ALPHA_ANIMATION_DURATION = 300;

    public ContestantSocialViewHolder(View itemView) {
        super(itemView);

        mCardView = (CardView) itemView.findViewById(R.id.card_view);
        mSocialDescription = (TextView) itemView.findViewById(R.id.social_description);
        mSocialDate = (TextView) itemView.findViewById(R.id.social_date);
        mSocialImageView = (ImageView) itemView.findViewById(R.id.social_image_view);
        mSocialTypeIcon = (ImageView) itemView.findViewById(R.id.social_type_icon);
        mSocialImageContainer = (FrameLayout) itemView.findViewById(R.id.image_container);
    }

    @Override
    public View getView() {
        return mCardView;
    }

    @Override
    public void onBind(Context context, final ContestantSocialItemModel contestantsProfileSocialItemModel) {
        mSocialDescription.setText(contestantsProfileSocialItemModel.getSocialDescription());
        mSocialDate.setText(contestantsProfileSocialItemModel.getSocialDateFormatted());

        // Throws ClassCastException unless the given context is an Activity.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int dimen = (int) context.getResources().getDimension(R.dimen.social_item_padding);

        // For example, a 1080-pixel screen with 24-pixel padding gives a width of 1032.
        mWidth = screenWidth - 2 * dimen;
        int w = contestantsProfileSocialItemModel.getImageWidth();
        int h = contestantsProfileSocialItemModel.getImageHeight();

        // Without known image dimensions, fall back to a 3:2 frame and crop the image into it
        if (h == 0 || w == 0) {
            // With a width of 1032 this gives 688, and the following getScaledHeight leaves it at
            // 688 because w equals mWidth.
            h = (int) (mWidth * 0.6666667f);
            w = mWidth;
            h = getScaledHeight(w, h);

            // The URL asks for the same size the container will get, and centerCrop fills the 3:2
            // frame whatever the image's shape.
            Glide.with(context)
                    .load(CloudinaryUrlGenerator.getInstance()
                            .getSocialPostImageUrl(w,
                                    h,
                                    new ImageData(contestantsProfileSocialItemModel.getSocialImageUrl()))).asBitmap()
                    .centerCrop()
                    .into(mSocialImageView);

        } else {
            // A 640 by 480 image on a width of 1032 scales by 1.6125 to a height of 774.
            h = getScaledHeight(w, h);

            Glide.with(context)
                    .load(CloudinaryUrlGenerator.getInstance()
                            .getSocialPostImageUrl(mWidth,
                                    h,
                                    new ImageData(contestantsProfileSocialItemModel.getSocialImageUrl()))).asBitmap()
                    .into(mSocialImageView);

        }

        // The container is sized to the same width and height used to request the image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, h);
        mSocialImageContainer.setLayoutParams(params);

        switch (contestantsProfileSocialItemModel.getSocialType()) {
            case FACEBOOK:
                setSocialTypeIcon(R.drawable.ic_facebook_contestant_social);
                break;
            case INSTAGRAM:
                setSocialTypeIcon(R.drawable.ic_instagram_contestant_social);
                break;
            case TWITTER:
                setSocialTypeIcon(R.drawable.ic_twitter_contestant_social);
                break;
            // Hiding and clearing the icon matters because holders are recycled; setSocialTypeIcon
            // makes it visible again for known types.
            default:
                mSocialTypeIcon.setVisibility(View.GONE);
                mSocialTypeIcon.setImageDrawable(null);
                break;
        }
    }

    private int getScaledHeight(int w, int h) {
        // Float division keeps the fractional scale, since integer division of 1032 by 640 would
        // give 1; the product is then truncated.
        float d = (float) mWidth / w;
        return (int) (h * d);
    }

    private void setSocialTypeIcon(int resId) {
        mSocialTypeIcon.setImageResource(resId);
        mSocialTypeIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBind(ContestantSocialItemModel item) {
        //Do nothing
    }

    @Override
    public void onBind(Context context, ContestantSocialItemModel item, Void extra) {
        //Do nothing
    }
}
