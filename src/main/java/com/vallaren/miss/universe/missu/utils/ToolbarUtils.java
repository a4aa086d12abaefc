package com.vallaren.miss.universe.missu.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * This class contains utility functions for toolbars
 */
public class ToolbarUtils {

    /**
     * Sets the font of the toolbar's title view; titles set later keep it.
     *
     * @param activity      the activity whose assets hold the font
     * @param toolbar       the toolbar
     * @param assetFontPath the font's path in the assets
     */
    public static void applyFontForToolbarTitle(Activity activity, Toolbar toolbar, String assetFontPath) {
        if (toolbar == null) {
            return;
        }
        if (TextUtils.isEmpty(toolbar.getTitle())) {
            // the toolbar makes its title view with the first title
            toolbar.setTitle(" ");
        }
        Typeface typeface = TypefaceUtils.load(activity.getAssets(), assetFontPath);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), toolbar.getTitle())) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
