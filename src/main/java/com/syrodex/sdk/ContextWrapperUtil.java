/*
 * Wraps the base context of the SDK's activity; the SDK needs nothing from a wrapper, so the
 * context is handed back as it is.
 */
package com.syrodex.sdk;

import android.content.Context;

public class ContextWrapperUtil {

    public static Context wrap(Context context) {
        return context;
    }
}
