/*
 * Runs one GET download on a background thread and streams the body into the disk cache under the
 * key from its CacheCriteria. doInBackground checks that a context reference and a handler exist,
 * then downloadAndCache opens the connection, enforces the size limit and hands the stream to
 * storeInCache. On the UI thread, onPostExecute reports either a map of cache key and cache file
 * path or the recorded error message to the TaskResponseHandler. Cancellation instead closes any
 * open connection, reports a cancellation error and clears the task's references. errorMessage is
 * written during the background work and read when the result is delivered.
 */
package com.syrodex.util;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.VisibleForTesting;
import android.util.Pair;

import com.syrodex.network.RFMNetworkConnector;
import com.syrodex.network.RFMUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadStreamTask extends AsyncTask<String, Boolean, Boolean> {

    private final String logTag = "DownloadStreamTask";

    /**
     * Held weakly so a pending download does not keep the Context alive.
     */
    private WeakReference<Context> contextRef;

    private RFMUrlConnection connection = null;

    private TaskResponseHandler responseHandler;

    /**
     * Passed to the connection along with the GET request; AdHelper always supplies null.
     */
    private List<Pair> postParams;

    private String url;

    private InputStream inputStream;

    /**
     * Set from the connection after the request. A negative value skips the size check and is
     * passed to the cache unchanged.
     */
    private int contentLength = 0;

    private String errorMessage;

    public static final String CACHE_KEY = "cachekey";
    public static final String CACHE_FILE = "cachefile";

    private CacheCriteria cacheCriteria;

    @VisibleForTesting
    public DownloadStreamTask(String httpUrl, List<Pair> postParams, WeakReference<Context> contextWeakReference, CacheCriteria cacheCriteria, TaskResponseHandler responseHandler) {
        this.url = httpUrl;
        this.postParams = postParams;
        this.responseHandler = responseHandler;
        this.contextRef = contextWeakReference;

        // A null criteria is replaced by a default CacheCriteria so the later getters have an
        // object to call.
        if (cacheCriteria != null) {
            this.cacheCriteria = cacheCriteria;
        } else {
            this.cacheCriteria = new CacheCriteria();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // This checks only that the WeakReference wrapper exists, not that the Context behind it
        // is still reachable.
        if (responseHandler == null || contextRef == null) {
            errorMessage = "Failed to execute download stream task, context/response handler not available";
            if (RFMLog.canLogDebug()) {
                RFMLog.d("DownloadStreamTask", "adRequestStatus", errorMessage);
            }

            return false;
        }

        return downloadAndCache();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // A task found cancelled here goes through the cancellation path, so the handler gets the
        // cancellation error instead of the result.
        if (isCancelled()) {
            onCancelled();
        } else {
            if (responseHandler != null) {
                if (success != null && success) {
                    // Success in receiving response -> send appropriate response
                    Map responseObtained = new HashMap();
                    responseObtained.put(CACHE_KEY, cacheCriteria.getCacheKey());
                    // The file path is looked up again from the cache manager with the same key
                    // that storeInCache wrote under.
                    responseObtained.put(CACHE_FILE, RFMCacheManager.instance(contextRef.get()).getFilePathDiskCache(cacheCriteria.getCacheKey()));

                    responseHandler.onTaskCompleted(url, responseObtained, null);
                } else {
                    // Failed to receive response
                    if (RFMLog.canLogDebug()) {
                        RFMLog.d("DownloadStreamTask", "cache", errorMessage);
                    }
                    // errorMessage can be null here when the cache manager returned false without
                    // throwing.
                    responseHandler.onTaskCompleted(url, null, errorMessage);
                }
            }
        }
    }

    @Override
    protected void onCancelled() {
        //closing urlconnection if it is opened
        try {
            if (connection != null) {
                // The field is non-null only between the connection being opened in
                // downloadAndCache and its finally block.
                connection.close();
            }
        } catch (Exception e) {
            if (RFMLog.canLogDebug()) {
                e.printStackTrace();
            }
        }

        if (responseHandler != null) {
            responseHandler.onTaskCompleted(url, null, "Downloader task was cancelled.");
        }
        // Once cleanTask has run, the criteria and context are gone, so this task instance cannot
        // be reused.
        cleanTask();
    }

    /**
     * Download and store in cache
     * Return the status of download task
     */
    private boolean downloadAndCache() {
        boolean success = false;
        if (url == null || url.length() == 0) {
            errorMessage = "Failed to fire URL, missing URL " + url;
            if (RFMLog.canLogDebug()) {
                RFMLog.d("DownloadStreamTask", "adRequestStatus", errorMessage);
            }
            return false;
        } else {
            connection = null;
            try {
                connection = new RFMUrlConnection(null);
                // The request goes to the decoded URL; the field keeps the requested form, which
                // the handler later receives and AdHelper keys its cache map with.
                inputStream = connection.getResponseAsStream(RFMUtils.decodeUrl(url), RFMNetworkConnector.HTTPMETHOD.GET, postParams, null);
                contentLength = connection.getContentLength();

                // With AdHelper's limit of 5242880, a declared length of 6000000 fails here, while
                // -1 passes. A null stream is reported through the same size message.
                if (inputStream == null || (contentLength >= 0 && (cacheCriteria.getMaxAllowedSize() < contentLength))) {
                    errorMessage = "Failed to cache resource of size " + contentLength + " from " + url + ", exceeds Max Size " + cacheCriteria.getMaxAllowedSize();
                    return false;
                }
                success = storeInCache();
            } catch (Exception e) {
                if (RFMLog.canLogVerbose()) {
                    e.printStackTrace();
                }
                inputStream = null;
                errorMessage = "Failed to download and cache resource from " + url + ", " + e.getMessage();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        if (RFMLog.canLogVerbose()) {
                            RFMLog.v("DownloadStreamTask", "cache", "Failed to close the stream after caching downloaded content " + e.getMessage());
                        }
                    }
                }

                if (connection != null) {
                    try {
                        connection.close();
                        // Cleared so that a later onCancelled does not close this connection a
                        // second time.
                        connection = null;
                    } catch (Exception e) {
                        if (RFMLog.canLogVerbose()) {
                            RFMLog.v("DownloadStreamTask", "cache", "Failed to close the URLConnection after caching downloaded content " + e.getMessage());
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * Store downloaded data in cache
     */
    private boolean storeInCache() {
        boolean success = false;
        try {
            // Types 0 and 1 pass through unchanged and any other value maps to 2; for example, a
            // type of 7 is cached as type 2.
            switch (cacheCriteria.getCacheDataType()) {
                case RFMCacheManager.IMAGE:
                    success = RFMCacheManager.instance(contextRef.get()).cacheByType(cacheCriteria.getCacheKey(), inputStream,
                            contentLength, cacheCriteria.getCacheExpiry(), RFMCacheManager.IMAGE);
                    break;
                case RFMCacheManager.VIDEO:
                    success = RFMCacheManager.instance(contextRef.get()).cacheByType(cacheCriteria.getCacheKey(), inputStream,
                            contentLength, cacheCriteria.getCacheExpiry(), RFMCacheManager.VIDEO);
                    break;
                default:
                    success = RFMCacheManager.instance(contextRef.get()).cacheByType(cacheCriteria.getCacheKey(), inputStream,
                            contentLength, cacheCriteria.getCacheExpiry(), RFMCacheManager.TEXT);
                    break;
            }
        } catch (Exception e) {
            if(RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
            errorMessage = "Failed to cache resourse from " + url + " " + e.getMessage();
            return false;
        }
        return success;
    }

    /**
     * Set member variables to null
     */
    public void cleanTask() {
        // Only the context reference, parameters and criteria are dropped; url and responseHandler
        // are kept.
        this.contextRef = null;
        this.postParams = null;
        this.cacheCriteria = null;
    }
}
