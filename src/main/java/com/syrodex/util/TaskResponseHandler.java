/*
 * Hears the end of a background task: the requested URL with its result, or an error message.
 */
package com.syrodex.util;

import android.support.annotation.NonNull;

public interface TaskResponseHandler {

    void onTaskCompleted(@NonNull String requestedUrl, Object response, String error);
}
