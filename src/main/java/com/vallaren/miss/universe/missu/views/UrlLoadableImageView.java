/*
 * Loads a remote image into this ImageView through Glide, decoding it as a Bitmap, caching it on
 * disk and fading it in with the image_fade_in animation. The three setImageUrl overloads build
 * the same request and differ only in whether they add a load listener and a placeholder drawable.
 * The listener overloads wrap the caller's OnImageLoadingListener in a Glide RequestListener that
 * reports failure or success and then lets Glide finish its default handling.
 */
package com.vallaren.miss.universe.missu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallaren.miss.universe.missu.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * {@link ImageView} that loads its image from a URL with a "fade-in" animation.
 */

public class UrlLoadableImageView extends ImageView {

    public UrlLoadableImageView(Context context) {
        super(context);
    }

    public UrlLoadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlLoadableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UrlLoadableImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setImageUrl(String url) {
        // Glide binds the request to this view as its target, so a later call on the same view
        // replaces the earlier load.
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.image_fade_in)
                .into(this);
    }

    public void setImageUrl(String url, OnImageLoadingListener onImageLoadingListener) {
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.image_fade_in)
                .listener(getRequestListener(onImageLoadingListener))
                .into(this);
    }

    public void setImageUrl(String url, @DrawableRes int placeholderId, OnImageLoadingListener onImageLoadingListener) {
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.image_fade_in)
                .listener(getRequestListener(onImageLoadingListener))
                .placeholder(placeholderId)
                .into(this);
    }

    @NonNull
    private RequestListener<String, Bitmap> getRequestListener(final OnImageLoadingListener onImageLoadingListener) {
        return new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                if (onImageLoadingListener != null) {
                    onImageLoadingListener.onLoadingFailed();
                }
                // Returning false tells Glide the event was not consumed, so it still applies its
                // own failure handling to the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (onImageLoadingListener != null) {
                    onImageLoadingListener.onLoadingSucceeded();
                }
                // False again, so Glide still sets the bitmap with the fade-in; returning true
                // would leave filling the view to the caller.
                return false;
            }
        };
    }

    public interface OnImageLoadingListener {
        void onLoadingFailed();

        void onLoadingSucceeded();
    }
}
