/*
 * Stand-in icons of the video controls: no artwork ships with the SDK, so each icon is one solid
 * shape in its own colour (play green, pause amber, full screen blue or indigo, sound on white,
 * sound off grey).
 */
package com.syrodex.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public enum Drawables {
    MEDIA_PAUSE(0xFFFFA000, GradientDrawable.RECTANGLE),
    MEDIA_PLAY(0xFF43A047, GradientDrawable.OVAL),
    MEDIA_FULLSCREEN_STRETCH(0xFF1E88E5, GradientDrawable.RECTANGLE),
    MEDIA_FULLSCREEN_SHRINK(0xFF3949AB, GradientDrawable.OVAL),
    VOLUME_ON(0xFFFFFFFF, GradientDrawable.OVAL),
    VOLUME_OFF(0xFF9E9E9E, GradientDrawable.RECTANGLE);

    private final int color;
    private final int shape;

    Drawables(int color, int shape) {
        this.color = color;
        this.shape = shape;
    }

    public Drawable createDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        drawable.setSize(size, size);
        return drawable;
    }
}
