/*
 * Downloads a list of image URLs into the disk cache in parallel and reports one combined outcome
 * to an ImageCacheListener. cacheImages starts one DownloadStreamTask per URL, and a shared
 * handler counts the completions while collecting requested-URL to cache-file-path pairs. Success
 * is reported once, when every download has finished and none failed; failure is reported on the
 * first failed download or invalid URL. Started tasks are kept through weak references so
 * cancelAllDownloaderTasks can stop whichever are still alive.
 */
package com.syrodex.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A convenience class, for common ad utilities
 */

public class AdHelper {

    // Keep track of all running async tasks
    private static final Deque<WeakReference<DownloadStreamTask>> pendingTasks
        = new ArrayDeque<>();

    /**
     * Cache the preferred creative / image URL to the cache store/
     * @param urlsList List of image/creative URL to cache
     * @param cacheListener Listener for the cache task
     */
    public static void cacheImages(@NonNull Context context, List<String> urlsList
            , @NonNull final ImageCacheListener cacheListener) {
        // A null or empty list is reported as a failure rather than a trivial success, so the
        // listener still hears back through onImagesFailedToCache.
        if ((urlsList == null) || urlsList.size() == 0) {
            // completed already
            if (RFMLog.canLogVerbose()) {
                RFMLog.v("AdHelper", "cache", "No images to cache");
            }

            if (cacheListener != null) {
                cacheListener.onImagesFailedToCache("No images to cache");
            }
            return;
        }

        // The counter starts at the list size and drops on every completion, success or failure.
        // With three URLs, the third completion brings it to zero.
        final AtomicInteger downloadsCount = new AtomicInteger(urlsList.size());
        final AtomicBoolean encounteredFailure = new AtomicBoolean(false);
        final Map<String, String> cacheMap = new HashMap<>();
        final TaskResponseHandler taskResponseHandler = new TaskResponseHandler() {
            @Override
            public void onTaskCompleted(@NonNull String urlRequested, Object responseObj, String error) {
                if ((responseObj != null) && (responseObj instanceof Map)) {
                    Map responseMap = (Map) responseObj;
                    String cacheKey = (String) responseMap.get(DownloadStreamTask.CACHE_KEY);
                    String cacheFileUrl = (String) responseMap.get(DownloadStreamTask.CACHE_FILE);
                    int remainingPendingTask = downloadsCount.decrementAndGet();

                    if (RFMLog.canLogDebug()) {
                        RFMLog.d("AdHelper", "cache", " URL cached " + urlRequested + " | cache file " + cacheFileUrl);
                    }

                    cacheMap.put(urlRequested, cacheFileUrl);

                    // Success needs both a zero count and no earlier failure. For example, with
                    // URLs A and B, if A fails then B's later success reaches zero but is
                    // suppressed.
                    if (remainingPendingTask == 0 && !encounteredFailure.get()) {
                        cacheListener.onImagesCached(cacheMap);
                    }
                } else {
                    // sent on first failure
                    boolean alreadyFailed = encounteredFailure.getAndSet(true);
                    downloadsCount.decrementAndGet();

                    if (RFMLog.canLogVerbose()) {
                        RFMLog.v("AdHelper", "cache", " URL failed " + urlRequested);
                    }

                    if (!alreadyFailed) {
                        // Send on first failure only
                        cacheListener.onImagesFailedToCache("Images failed to download");
                    }
                }
            }
        };


        for (String cacheUrl: urlsList) {
            // download and cache given url
            if (TextUtils.isEmpty(cacheUrl)) {
                // An empty entry stops the loop and reports failure at once. Downloads already
                // started for earlier entries keep running, but they cannot report success because
                // the flag is set, and their failures are not reported again.
                encounteredFailure.set(true);
                cacheListener.onImagesFailedToCache("Invalid URL to cache image " + cacheUrl);
                return;
            }

            try {
                startDownload(cacheUrl, context, taskResponseHandler);
            } catch (Exception ex) {
                if (RFMLog.canLogVerbose()) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Download given URL and cache response
     *
     * @param urlToDownload URL to download
     * @param context Context
     * @param responseHandler Response handler for the downloader task
     * @return always false
     */
    private static boolean startDownload(String urlToDownload, Context context, TaskResponseHandler responseHandler) throws Exception {
        /**
         * cache criteria for image URL
         */
        CacheCriteria cacheCriteria = new CacheCriteria();
        cacheCriteria.setCacheData(true);
        cacheCriteria.setCacheDataType(RFMCacheManager.IMAGE);
        // The cache key is the decimal string of the URL's hashCode; for example, "abc" gives
        // "96354".
        cacheCriteria.setCacheKey(Integer.toString(urlToDownload.hashCode()));
        // DownloadStreamTask rejects responses whose declared content length is larger.
        cacheCriteria.setMaxAllowedSize(RFMCacheManager.MAX_IMAGE_SIZE);

        DownloadStreamTask downloadStreamTask = new DownloadStreamTask(urlToDownload, null
                , new WeakReference<Context>(context), cacheCriteria, responseHandler);
        // Weak references let finished tasks be garbage-collected. The deque itself is emptied
        // only by cancelAllDownloaderTasks.
        pendingTasks.add(new WeakReference<>(downloadStreamTask));

        try {
            RFMAsyncTask.executeOnExecutor(downloadStreamTask, new String[0]);
        } catch (Exception ex) {
            if (RFMLog.canLogVerbose()) {
                ex.printStackTrace();
            }
            responseHandler.onTaskCompleted(urlToDownload, null, "Failed to start download " + ex.getMessage());
        }
        return false;
    }

    /**
     * Stop all pending downloader threads if any
     */
    public static void cancelAllDownloaderTasks() {

        // Entries whose task has already been collected return null and are skipped. Cancel errors
        // are swallowed so every remaining task is still attempted.
        for (WeakReference<DownloadStreamTask> taskEntry: pendingTasks) {
            try {
                DownloadStreamTask task = taskEntry.get();
                if (task != null) {
                    task.cancel(true);
                }
            } catch (Exception ex) {
                if (RFMLog.canLogVerbose()) {
                    ex.printStackTrace();
                }
            }
        }
        pendingTasks.clear();
    }
}
