/*
 * Feeds a ViewPager with full-size, zoomable pages, one per MosaicImageData. instantiateItem
 * inflates each page and wraps its image in a PhotoViewAttacher for pinch and double-tap zoom.
 * Glide then fills the image from a URL built from the item's size and image data. A
 * GalleryViewPagerViewHolder for every position is kept in mViews so callers can reach a page's
 * views and attacher through getView, and confirmed single taps are forwarded to the registered
 * listener.
 */
package com.vallaren.miss.universe.missu.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallaren.miss.universe.missu.R;
import com.vallaren.miss.universe.missu.adapters.viewHolders.GalleryViewPagerViewHolder;
import com.vallaren.miss.universe.missu.entities.MosaicImageData;
import com.vallaren.miss.universe.missu.factories.cloudinary.CloudinaryUrlGenerator;
import com.vallaren.miss.universe.missu.utils.log.Log;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryPagerAdapter extends PagerAdapter {
    private final LayoutInflater mLayoutInflater;
    /**
     * This is the caller's list itself, not a copy, so getCount follows it.
     */
    private final ArrayList<MosaicImageData> mData;
    private final Context mContext;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds one holder per data item, indexed by position; placeholder holders fill it until each
     * page is created.
     */
    private ArrayList<GalleryViewPagerViewHolder> mViews;


    public GalleryPagerAdapter(Context context, ArrayList<MosaicImageData> data) {
        mViews = new ArrayList<>();
        mData = data;
        // Pre-sizing mViews to the data size lets instantiateItem use set(position) for any page.
        // The data list must not grow later, because mViews keeps this size.
        for (MosaicImageData mediaModel : data) {
            //noinspection ConstantConditions
            GalleryViewPagerViewHolder viewPagerInfoHolder = new GalleryViewPagerViewHolder(new FrameLayout(context), null);
            mViews.add(viewPagerInfoHolder);
        }
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Returns a placeholder holder with a null attacher for a position not yet instantiated, and
     * keeps the last holder after its page is destroyed.
     */
    public GalleryViewPagerViewHolder getView(int index) {
        return mViews.get(index);
    }


    private boolean mShowData = true;

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // init item view
        View itemView = mLayoutInflater.inflate(R.layout.view_focused_item, container, false);

        Log.d("create item in position = " + position);

        PhotoView image = (PhotoView) itemView.findViewById(R.id.focused_image);
        final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(image);

        photoViewAttacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked();
                }
                // The listener runs and mShowData flips on every confirmed single tap; returning
                // false leaves the event unconsumed.
                mShowData = !mShowData;
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean canZoomPhoto = false;

                if (photoViewAttacher != null) {

                    try {
                        float scale = photoViewAttacher.getScale();
                        float x = e.getX();
                        float y = e.getY();

                        // Toggles between the two zoom extremes around the tapped point. For
                        // example, at scale 1.0 with a maximum of 3.0 it zooms to 3.0, and a
                        // second double tap at 3.0 returns to the minimum scale.
                        if (scale < photoViewAttacher.getMaximumScale()) {
                            photoViewAttacher.setScale(photoViewAttacher.getMaximumScale(), x, y, true);
                        } else {
                            photoViewAttacher.setScale(photoViewAttacher.getMinimumScale(), x, y, true);
                        }
                    } catch (ArrayIndexOutOfBoundsException e1) {
                    }
                    // The attacher is assigned once and never null, so every double tap is
                    // reported as handled.
                    canZoomPhoto = true;
                }

                return canZoomPhoto;
            }

            @Override

            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        // The URL depends on the width, height and image data of the item at this position.
        String sourseUrl = CloudinaryUrlGenerator.getInstance()
                .getGalleryImageUrl(mData.get(position).getWidth(), mData.get(position).getHeight(),
                        mData.get(position).getImageData());

        Glide.with(mContext)
                .load(sourseUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);


        GalleryViewPagerViewHolder viewPagerInfoHolder = new GalleryViewPagerViewHolder(itemView, photoViewAttacher);
        // Replaces the holder for this position so that getView returns the live page and its
        // attacher.
        mViews.set(position, viewPagerInfoHolder);

        container.addView(itemView);
        return itemView;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged instead of keeping existing ones.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }


    public interface OnItemClickListener {
        void onItemClicked();

    }

    public void onClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

}
