package com.vallaren.miss.universe.missu.adapters.viewHolders;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A page of the gallery pager: its view and the zoom attacher of its photo (null until the page is made).
 */
public class GalleryViewPagerViewHolder {

    public final View itemView;
    public final PhotoViewAttacher photoViewAttacher;

    public GalleryViewPagerViewHolder(View itemView, PhotoViewAttacher photoViewAttacher) {
        this.itemView = itemView;
        this.photoViewAttacher = photoViewAttacher;
    }
}
