/*
 * Reports whether every given string is null or empty; with no arguments at all it returns true.
 */
package com.vallaren.miss.universe.missu.utils;

import android.text.TextUtils;

public class BulkTextUtils {

    public static boolean areAllEmpty(String... strings) {
        boolean allEmpty = true;
        for (String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                allEmpty = false;
                break;
            }
        }
        return allEmpty;
    }
}
