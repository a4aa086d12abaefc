/*
 * Reports video caching results: a failure for a URL, or a map from URLs to cached paths.
 */
package com.syrodex.util;

import java.util.Map;

public interface VideoCacheListener {
    void onVideoFailedToCache(String url);

    void onVideoCached(Map<String, String> urlToPath);
}
