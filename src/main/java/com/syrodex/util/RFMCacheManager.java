/*
 * Singleton layer over a DiskCache that stores strings, images, videos and text streams by key.
 * Image and video writes are also recorded in in-memory maps of CacheEntry records. For those two
 * types, contains and hasCacheEntryExpired answer from these maps only, so an item counts as
 * cached by type only after cacheByType recorded it in this process. The 5 MB limits are checked
 * before writing when the length is known, and against the written file when it is not. Most
 * public methods are synchronized on the instance, and the read, write and remove methods report
 * failures as false or null.
 */
package com.syrodex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;

public class RFMCacheManager {

    /**
     * Set once in the constructor and shared by every method.
     */
    private DiskCache diskCache;

    /**
     * Volatile so the double-checked creation in instance() publishes a fully built object.
     */
    private static volatile RFMCacheManager sInstance = null;
    /**
     * Access-ordered, because the third argument is true, so each get or put moves the key to the
     * end. The default removeEldestEntry never evicts, so entries leave only through remove, clear
     * or expiry.
     */
    private LinkedHashMap<String, CacheEntry> videoEntries = new LinkedHashMap<String, CacheEntry>(5, 0.75f, true);
    /**
     * Insertion-ordered. Re-caching an existing key replaces its entry without moving it.
     */
    private LinkedHashMap<String, CacheEntry> imageEntries = new LinkedHashMap<String, CacheEntry>();
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. A length exactly equal to this limit is still accepted.
     */
    public static final int MAX_VIDEO_SIZE = 5 * 1024 * 1024;
    public static final int MAX_IMAGE_SIZE = 5 * 1024 * 1024; // We limit any image size to 5 MB

    /**
     * timestamp is the write time from System.currentTimeMillis() and lifetime is the caller's ttl
     * in ms. A lifetime of zero or less makes hasCacheEntryExpired use a per-type default.
     */
    private class CacheEntry {
        CacheEntry(long ts, long lt) {
            timestamp = ts;
            lifetime = lt;
        }

        long timestamp;
        long lifetime;
    }

    /**
     * Public constants that specify the kind of data in the mixed cache
     */
    public static final int IMAGE = 0;
    public static final int VIDEO = 1;
    /**
     * TEXT streams skip the size limits and the entry maps, and hasCacheEntryExpired always
     * reports them expired.
     */
    public static final int TEXT = 2;

    private RFMCacheManager(final Context context) {
        diskCache = DiskCache.getInstance(context);
    }

    /**
     * Gets a handle to the  RFM Cache Helper instance.
     */
    public static RFMCacheManager instance(final Context c) {
        // Double-checked locking: the lock is taken only while no instance exists yet.
        if (sInstance == null) {
            // The lock object is DiskCache.class, not this class.
            synchronized (DiskCache.class) {
                if (sInstance == null) {
                    // Only the first caller's context is used; the context passed on later calls
                    // is ignored.
                    sInstance = new RFMCacheManager(c);
                }
            }
        }

        return sInstance;
    }

    /**
     * Cache a string at a given key.
     */
    public boolean cache(@NonNull final String key, @NonNull final String data) {
        // Success here means putString did not throw, because its return value is not read, unlike
        // in cacheString. This method is not synchronized.
        boolean success = true;

        try {
            diskCache.putString(key, data);
        } catch (final Throwable t) {
            if (RFMLog.canLogVerbose()) {
                t.printStackTrace();
            }

            success = false;
        }

        return success;
    }


    /**
     * Sends the stream to the writer for its type. Any Throwable, or a dataType other than IMAGE,
     * VIDEO or TEXT, results in false. An unknown type leaves the stream untouched.
     */
    synchronized boolean cacheByType(@NonNull final String key, @NonNull final InputStream stream,
                                     final int length, final long ttl, final int dataType) {
        boolean success = false;
        switch (dataType) {
            case RFMCacheManager.IMAGE:
                try {
                    success = cacheImage(key, stream, length, ttl);
                } catch (final Throwable t) {
                    if (RFMLog.canLogVerbose()) {
                        t.printStackTrace();
                    }
                }
                break;

            case RFMCacheManager.VIDEO:
                try {
                    success = cacheVideo(key, stream, length, ttl);
                } catch (final Throwable t) {
                    if (RFMLog.canLogVerbose()) {
                        t.printStackTrace();
                    }
                }
                break;

            case RFMCacheManager.TEXT:
                try {
                    // TEXT has no break, but it is the last case, so nothing falls through.
                    success = diskCache.put(key, stream);
                } catch (final Throwable t) {
                    if (RFMLog.canLogVerbose()) {
                        t.printStackTrace();
                    }
                }
        }
        return success;
    }

    /**
     * length is the byte count if known, or negative if unknown. Example: a length of 6,000,000
     * exceeds 5,242,880, so the method returns false without reading the stream. A length of -1
     * writes first and measures the file afterwards.
     */
    private boolean cacheVideo(@NonNull final String key, @NonNull final InputStream stream,
                               final int length, final long ttl) throws Exception{

        boolean success = true;

        if (length > MAX_VIDEO_SIZE) {
            success = false;

            if (RFMLog.canLogDebug()) {
                RFMLog.d("RFMCacheManager", "cache",
                        "Failed to cache video, SDK does not cache Videos with size larger than 5 MB ");
            }


        } else {
            if (RFMLog.canLogDebug()) {
                RFMLog.d("RFMCacheManager", "cache",
                        "Video already exists in cache = " + videoEntries.containsKey(key) + " Actual Cache " + diskCache.contains(key));
            }
            // An existing key is only logged. The put below overwrites the data, and the new
            // CacheEntry resets the timestamp and ttl.
            if (videoEntries.containsKey(key)) {
                if (RFMLog.canLogDebug()) {
                    RFMLog.d("RFMCacheManager", "cache", "Key already exists in cache, overriding the content in cache ");
                }
            }

            if (RFMLog.canLogDebug()) {
                RFMLog.d("RFMCacheManager", "adRequestStatus", "Attempt to cache video of size (in bytes) " + length);
            }

            success = diskCache.put(key, stream);
            if (success) {
                // With a known length the size was already checked, so only negative lengths need
                // the file measured.
                if (length < 0) {
                    // Size was unknown up front, so check the written file instead
                    File targetFile = null;

                    try {
                        targetFile = new File(diskCache.getFilePath(key));
                        if (targetFile.length() > MAX_VIDEO_SIZE) {
                            if (RFMLog.canLogDebug()) {
                                RFMLog.d("RFMCacheManager", "cache",
                                        "Failed to cache video of size " + targetFile.length() + " bytes, SDK does not cache Videos with size larger than 5 MB ");
                            }
                            // The oversized file is deleted before returning, and no map entry is
                            // added.
                            diskCache.remove(key);
                            return false;
                        }
                    }
                    catch (final Exception e) {
                        //swallow any exception, just to protect the app
                    }
                }
                // This line is reached even if the size check above threw, since that exception is
                // swallowed, so such a video is still recorded.
                videoEntries.put(key, new CacheEntry(System.currentTimeMillis(), ttl));
            }
        }

        return success;
    }

    /**
     * Follows the same rules as cacheVideo. Here, though, the post-write size check is not
     * wrapped, so an exception from it goes to cacheByType's catch. That returns false, without a
     * map entry and without removing what put wrote.
     */
    private boolean cacheImage(@NonNull final String key, @NonNull final InputStream stream,
                               final int length, final long ttl) throws Exception {

        boolean success = true;

        if (length > MAX_IMAGE_SIZE) {
            success = false;

            if (RFMLog.canLogDebug()) {
                RFMLog.d("RFMCacheManager", "cache",
                        "Failed to cache image, SDK does not cache Images with size larger than 5 MB ");
            }

        } else {
            if (imageEntries.containsKey(key)) {
                if (RFMLog.canLogDebug()) {
                    RFMLog.d("RFMCacheManager", "cache", "Key already exists in cache, overriding the content in cache ");
                }
            }

            if (RFMLog.canLogDebug()) {
                RFMLog.d("RFMCacheManager", "adRequestStatus", "Attempt to cache image of size (in bytes) " + length);
            }

            success = diskCache.put(key, stream);
            // Example: a length of -1 and a written file of 6 MB exceed the limit, so the data is
            // removed and false is returned.
            if(success){
                // Size was unknown up front, so check the written file instead
                if (length < 0 && new File(diskCache.getFilePath(key)).length() > MAX_IMAGE_SIZE) {
                    diskCache.remove(key);
                    return false;
                }
                imageEntries.put(key, new CacheEntry(System.currentTimeMillis(), ttl));
            }
        }

        return success;
    }

    /**
     * Returns null when nothing is stored under the key or the read throws.
     */
    public synchronized String getString(@NonNull final String key) {
    try {
        if (RFMLog.canLogDebug()) {
            RFMLog.d("RFMCacheManager", "adRequestStatus", "Attempt to cache string context");
        }
        DiskCache.StringEntry entry = diskCache.getStringEntry(key);
        if(entry != null){
            return entry.getString();
        }
    } catch (final Exception e) {
        if (RFMLog.canLogVerbose()) {
            e.printStackTrace();
        }
    }
    return null;
}

    /**
     * Reads straight from the disk cache without consulting imageEntries or expiry times. Returns
     * null when no entry exists or an exception occurs.
     */
    public synchronized Bitmap getBitmap(@NonNull final String key) {
        try {
            DiskCache.BitmapEntry entry = diskCache.getBitmapEntry(key);
            if(entry != null){
                return entry.getBitmap();
            }
        } catch (final Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Cache a string at the given key.
     */
    public synchronized boolean cacheString(final String key, final String content) {
        boolean success = false;
        // A null key gives false without touching the disk cache. A null content is passed on as
        // it is.
        if (key != null) {
            try {
                success = diskCache.putString(key, content);
            } catch (final Throwable t) {
                if (RFMLog.canLogVerbose()) {
                    t.printStackTrace();
                }
            }
        }
        return success;
    }

    /*
     * Tries to remove an entry of a given key from the 'string' cache
     */
    public synchronized boolean removeString(final String key) {
        boolean success = false;

        if (key != null) {
            try {
                if(diskCache.contains(key)){
                    success = diskCache.remove(key);
                }
            } catch (final Throwable t) {
                if (RFMLog.canLogVerbose()) {
                    t.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Remove content cached at a given key.
     */
    public synchronized boolean remove(final String key, final int dataType) {
        boolean success = false;

        if (key != null) {
            try {
                if (diskCache.contains(key)) {
                    diskCache.remove(key);
                }

                switch (dataType) {
                    case IMAGE:
                        if (imageEntries.remove(key) != null) {
                            RFMLog.d("RFMCacheManager", "native", "Cleared image from cache");
                        } else {
                            RFMLog.d("RFMCacheManager", "native", "No image found in cache to remove");
                        }
                        break;

                    // VIDEO has no break and falls into default, which only breaks.
                    case VIDEO:
                        if (videoEntries.remove(key) != null) {
                            RFMLog.d("RFMCacheManager", "native", "Cleared video from cache");
                        } else {
                            RFMLog.d("RFMCacheManager", "native", "No video found in cache to remove");
                        }

                    default:
                        break;
                }

                success = true;

            } catch (final Throwable t) {
                if (RFMLog.canLogVerbose()) {
                    t.printStackTrace();
                }
            }
        }

        return success;
    }

    /**
     * Checks whether content is cached at a given key.
     */
    public synchronized boolean contains(@NonNull final String key, final int dataType) {
        boolean result = false;

        if (key != null) {
            try {
                switch (dataType) {
                    case IMAGE:
                        result = imageEntries.containsKey(key);
                        break;

                    case VIDEO:
                        result = videoEntries.containsKey(key);
                        break;

                    default:
                        result = diskCache.contains(key);
                        break;

                }
            } catch (final Throwable t) {
                if (RFMLog.canLogVerbose()) {
                    t.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Get the size of the disk cache
     */
    public long getCacheSize() {
        // Gives 0 when diskCache is null. It is not synchronized, so it can run during a write.
        return diskCache != null ? diskCache.getStorage().size() : 0L;
    }


    /*
     * Clears the disk cache and the image and video entries.
     */
    public synchronized void clear() {
        try {

            diskCache.clear();
            videoEntries.clear();
            imageEntries.clear();

        } catch (final Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Not synchronized, and any exception from the disk cache reaches the caller.
     */
    public String getFilePathDiskCache(@NonNull final String key) {
        return diskCache.getFilePath(key);
    }


    /**
     * Expired entries are deleted from disk and from the map as a side effect. Example: an image
     * cached with ttl 0 at time t is expired from t + 1,800,001 ms; with ttl 60000 it expires
     * after 60 s. A key missing from the map makes entry null. The resulting NullPointerException
     * is caught and reported as expired, with nothing removed.
     */
    public synchronized boolean hasCacheEntryExpired(@NonNull final String url, int dataType) {
        boolean hasExpired = false;

        switch (dataType) {
            case IMAGE:
                try {
                    CacheEntry entry = imageEntries.get(url);
                    long ts = entry.timestamp;
                    if (entry.lifetime > 0) {
                        hasExpired = (System.currentTimeMillis() - ts) > entry.lifetime;
                    } else {
                        hasExpired = (System.currentTimeMillis() - ts) > 1800000L; // default of 30 minutes
                    }
                    if (hasExpired) {
                        diskCache.remove(url);
                        imageEntries.remove(url);
                    }
                } catch (Exception e) {
                    // Since we don't store a cache image timeout for the image, we don't know
                    // when the image should expire, hence let's pretend it's expired
                    hasExpired = true;
                }
                break;

            case VIDEO:
                try {
                    // Because videoEntries is access-ordered, this lookup moves the key to the
                    // end.
                    CacheEntry entry = videoEntries.get(url);
                    long ts = entry.timestamp;
                    if (entry.lifetime > 0) {
                        hasExpired = (System.currentTimeMillis() - ts) > entry.lifetime;
                    } else {
                        hasExpired = (System.currentTimeMillis() - ts) > 7200000L; // default of 2 hours
                    }
                    if (hasExpired) {
                        diskCache.remove(url);
                        videoEntries.remove(url);
                    }
                } catch (Exception e) {
                    // Since we don't store a cache timeout for the video, we don't know
                    // when the video should expire, hence let's pretend it's expired
                    hasExpired = true;
                }

                break;

            case TEXT:
                // Text entries are never reported fresh by this check. Unknown types are never
                // reported expired.
                hasExpired = true;
                break;

            default:
                break;
        }

        return hasExpired;
    }

}
