/*
 * The SDK's log. Each line names a tag, a category and a message and goes to the platform log;
 * callers ask canLog* first, which follows the platform's loggable level for the "RFM" tag (on a
 * phone, info and errors unless that tag is set lower).
 */
package com.syrodex.util;

import android.util.Log;

import java.util.Map;

public class RFMLog {

    private static final String LOG_TAG = "RFM";

    /**
     * Platform priority for each level of formatLog: 1 error, 2 warning, 3 info, 4 debug, 5 verbose.
     */
    private static final int[] PRIORITIES = {Log.ASSERT, Log.ERROR, Log.WARN, Log.INFO, Log.DEBUG, Log.VERBOSE};

    public static boolean canLogVerbose() {
        return Log.isLoggable(LOG_TAG, Log.VERBOSE);
    }

    public static boolean canLogDebug() {
        return Log.isLoggable(LOG_TAG, Log.DEBUG);
    }

    public static boolean canLogInfo() {
        return Log.isLoggable(LOG_TAG, Log.INFO);
    }

    public static boolean canLogErr() {
        return Log.isLoggable(LOG_TAG, Log.ERROR);
    }

    public static void v(String tag, String category, String msg) {
        Log.v(tag, category + ": " + msg);
    }

    public static void d(String tag, String category, String msg) {
        Log.d(tag, category + ": " + msg);
    }

    public static void i(String tag, String category, String msg) {
        Log.i(tag, category + ": " + msg);
    }

    public static void e(String tag, String category, String msg) {
        Log.e(tag, category + ": " + msg);
    }

    /**
     * Logs the entries of data as one line, at the given level (1 error ... 5 verbose).
     */
    public static void formatLog(String tag, String category, Map<String, String> data, int level) {
        Log.println(PRIORITIES[level], tag, category + ": " + data);
    }
}
