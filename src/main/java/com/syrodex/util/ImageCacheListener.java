/*
 * Receives either the URL-to-cache-file map or a single failure message.
 */
package com.syrodex.util;

import java.util.Map;

public interface ImageCacheListener {

    void onImagesCached(Map<String, String> cacheMap);

    void onImagesFailedToCache(String error);
}
