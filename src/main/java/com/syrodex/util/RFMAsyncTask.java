/*
 * Runs the SDK's AsyncTasks (downloads) in parallel on the platform's thread pool.
 */
package com.syrodex.util;

import android.os.AsyncTask;

public class RFMAsyncTask {

    public static void executeOnExecutor(AsyncTask<String, ?, ?> task, String... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
