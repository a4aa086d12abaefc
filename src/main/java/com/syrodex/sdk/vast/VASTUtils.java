/*
 * Helpers for VAST ads.
 */
package com.syrodex.sdk.vast;

import android.content.Context;
import android.net.Uri;

public class VASTUtils {

    /**
     * The media file whose size is closest to the given one, or null when the ad has none.
     */
    public static Uri getBestMatchedMediaFileUri(VASTXMLInfo.InLine inLine, int width, int height, Context context) {
        VASTXMLInfo.MediaFile best = null;
        for (VASTXMLInfo.MediaFile file : inLine.mediaFiles) {
            if (best == null || distance(file, width, height) < distance(best, width, height)) {
                best = file;
            }
        }
        return best != null ? Uri.parse(best.url) : null;
    }

    private static int distance(VASTXMLInfo.MediaFile file, int width, int height) {
        return Math.abs(file.width - width) + Math.abs(file.height - height);
    }
}
