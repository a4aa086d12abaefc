/*
 * Glide module that swaps the default disk cache for one in the app's internal cache directory
 * capped at 70 MB.
 */
package com.vallaren.miss.universe.missu.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class DiskChachingGlideModule implements GlideModule {
    private static final int DISK_CACHE_SIZE_IN_MEGABYTES = 70;
    /**
     * 1024 × 1024; times 70 gives 73,400,320 bytes, well within int range.
     */
    private static final int ONE_MEGABYTE = 1048576;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        int cacheSizeInBytes = ONE_MEGABYTE * DISK_CACHE_SIZE_IN_MEGABYTES;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, cacheSizeInBytes));
    }

    /**
     * Registers no extra components.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
