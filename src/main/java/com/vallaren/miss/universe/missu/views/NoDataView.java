/*
 * Shows an empty-state panel built by inflating a layout into this FrameLayout: an image, a title,
 * an error message and a try-again button. The constructor inflates and looks up the child views
 * first, then applies the optional errorTextTopMargin attribute to the message. Callers then set
 * the text and image either directly or from a MediaItemType, and the type-based text setter also
 * hides the title. Clicks on the button reach whichever OnTryAgainButtonClickListener is stored at
 * click time.
 */
package com.vallaren.miss.universe.missu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.home.model.MediaItemType;

public class NoDataView extends FrameLayout {

    private ImageView mNoDataFoundImageView;
    private TextView mTryAgainButton;
    private TextView mErrorText;
    private TextView mTitle;
    /**
     * Read on each click, so it can be set or replaced at any time after construction; while it is
     * null, clicks do nothing.
     */
    private OnTryAgainButtonClickListener mOnTryAgainButtonClickListener;

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the attributes are read, because the margin step below needs mErrorText
        // to exist.
        init();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NoDataView, defStyleAttr, 0);

        try {
            // Pixel value of the attribute, or 0 when it is unset; the int cast below truncates,
            // so 12.7 becomes 12.
            float errorTextTopMargin = ta.getDimension(R.styleable.NoDataView_errorTextTopMargin, 0);
            // The cast holds only when the message sits in a LinearLayout; any exception in this
            // block is printed and the message keeps the margin from its layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mErrorText.getLayoutParams();

            params.topMargin = (int) errorTextTopMargin;
            mErrorText.setLayoutParams(params);
            mErrorText.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the margin step failed, returning the TypedArray as the Android
            // API requires.
            ta.recycle();
        }
    }

    public void hideTitle(){
        mTitle.setVisibility(GONE);
    }

    private void init() {
        inflate(getContext(), R.layout.view_no_data, this);
        mErrorText = (TextView) findViewById(R.id.error_text_view);
        mTitle = (TextView) findViewById(R.id.no_data_view_main_title);
        mNoDataFoundImageView = (ImageView) findViewById(R.id.no_data_found_image_view);
        mTryAgainButton = (TextView) findViewById(R.id.try_again_button);

        mTryAgainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTryAgainButtonClickListener != null) {
                    mOnTryAgainButtonClickListener.onTryAgainClicked();
                }
            }
        });
    }

    public void setTryAgainButtonClickListener(OnTryAgainButtonClickListener tryAgainButtonClickListener) {
        mOnTryAgainButtonClickListener = tryAgainButtonClickListener;
    }

    public void hideTryAgain() {
        mTryAgainButton.setVisibility(GONE);
    }

    public void showTryAgainButton() {
        mTryAgainButton.setVisibility(VISIBLE);
    }

    /**
     * Unlike the String overload, this also hides the title, and neither resetErrorText nor
     * showTryAgainButton makes it visible again.
     */
    public void setErrorText(MediaItemType mediaItemType) {
        mErrorText.setText(getNoDataText(mediaItemType));
        hideTitle();
    }

    public void setErrorText(String text) {
        mErrorText.setText(text);
    }

    public void setNoDataFoundImage(MediaItemType mediaItemType) {
        mNoDataFoundImageView.setImageResource(getNoDataIcon(mediaItemType));
    }

    public void setNoDataFoundImage(@DrawableRes int drawableRes) {
        mNoDataFoundImageView.setImageResource(drawableRes);
    }

    /**
     * Restores the default no_data_found message but leaves the title visibility and the image as
     * they are.
     */
    public void resetErrorText() {
        mErrorText.setText(getContext().getString(R.string.no_data_found));
    }

    public void setTryAgainText(String text) {
        mTryAgainButton.setText(text);
    }

    /**
     * Listed types get their own message, and every type not listed gets the videos message; a
     * null type throws NullPointerException at the switch.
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
     * Unlike getNoDataText, PHOTO has no case here, so it gets the default videos icon like every
     * other unlisted type; a null type throws at the switch.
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

    public interface OnTryAgainButtonClickListener {
        void onTryAgainClicked();
    }
}
