/*
 * Formats counts of 1000 or more in whole thousands through likes_num, truncating: 2500 formats 2.
 * Smaller counts give "".
 */
package com.vallaren.miss.universe.missu.utils;

import android.content.Context;

import com.vallaren.miss.universe.missu.R;

public class NumberUtils {

    public static String getTransformedNumber(int counter, Context context) {
        String transformedCounter = "";
        if (counter >= 1000) {
            transformedCounter = context.getString(R.string.likes_num, counter / 1000);
        }

        return transformedCounter;
    }
}
