/*
 * Shows the empty state of a likes list by inflating a layout with a subtitle, an icon and a
 * call-to-action button into this FrameLayout and keeping references to them. The message and icon
 * are chosen from a MediaItemType with the same mappings as NoDataView, and the message is written
 * into the subtitle view. Button clicks go to the stored OnTryAgainButtonClickListener, if one is
 * set.
 */
package com.vallaren.miss.universe.missu.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;

/**
 * Custom view for showing "No data" message in response to Likes
 */
public class NoLikesDataView extends FrameLayout {

    private ImageView mNoDataFoundImageView;
    private TextView mTryAgainButton;
    private TextView mTitle;
    /**
     * Looked up on every click, so a listener set after construction still takes effect; while it
     * is null, the button does nothing.
     */
    private OnTryAgainButtonClickListener mOnTryAgainButtonClickListener;

    public NoLikesDataView(Context context) {
        this(context, null);
    }

    public NoLikesDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoLikesDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation happens in the constructor, so all three view fields are set before any public
        // method can be called.
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.fragment_likes_no_data, this);
        mTitle = (TextView) findViewById(R.id.fragment_likes_no_data_sub_title);
        mNoDataFoundImageView = (ImageView) findViewById(R.id.fragment_likes_no_data_icon);
        // The field is named for a retry button but holds the make-your-first-like button from
        // this layout.
        mTryAgainButton = (TextView) findViewById(R.id.make_your_first_like_btn);
        mTryAgainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTryAgainButtonClickListener != null) {
                    mOnTryAgainButtonClickListener.onTryAgainClicked();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setTryAgainButtonClickListener(OnTryAgainButtonClickListener tryAgainButtonClickListener) {
        mOnTryAgainButtonClickListener = tryAgainButtonClickListener;
    }

    public void showTryAgainButton() {
        mTryAgainButton.setVisibility(VISIBLE);
    }

    /**
     * The message goes into the subtitle view held in mTitle.
     */
    public void setErrorText(MediaItemType mediaItemType) {
        mTitle.setText(getNoDataText(mediaItemType));
    }

    public void setNoDataFoundImage(MediaItemType mediaItemType) {
        mNoDataFoundImageView.setImageResource(getNoDataIcon(mediaItemType));
    }

    public void setTryAgainText(String text) {
        mTryAgainButton.setText(text);
    }

    /**
     * Same mapping as NoDataView.getNoDataText: listed types get their own message and all others
     * get the videos message; a null type throws at the switch.
     */
    @StringRes
    public int getNoDataText(MediaItemType likeType) {
        int noDataStringId;
        switch (likeType) {
            case NEWS:
                noDataStringId = R.string.you_havent_liked_any_articles_yet;
                break;
            case PHOTOS:
                noDataStringId = R.string.you_havent_liked_any_galleries_yet;
                break;
            case PHOTO:
                noDataStringId = R.string.you_havent_liked_any_photos_yet;
                break;
            case CONTESTANTS:
                noDataStringId = R.string.you_havnt_liked_any_contestants_yet;
                break;
            default:
                noDataStringId = R.string.you_havent_liked_any_videos_yet;
        }
        return noDataStringId;
    }

    /**
     * PHOTO is not listed, so it gets the default videos icon like any other unlisted type.
     */
    @DrawableRes
    public int getNoDataIcon(MediaItemType likeType) {
        int iconResId;
        switch (likeType) {
            case NEWS:
                iconResId = R.drawable.no_articles_icon;
                break;
            case PHOTOS:
                iconResId = R.drawable.no_galleries;
                break;
            case CONTESTANTS:
                iconResId = R.drawable.ic_no_contestants;
                break;
            default:
                iconResId = R.drawable.ic_no_videos;
        }
        return iconResId;
    }

    /**
     * Interface for receiving callbacks for button click events within the View.
     */
    public interface OnTryAgainButtonClickListener {
        void onTryAgainClicked();
    }
}
