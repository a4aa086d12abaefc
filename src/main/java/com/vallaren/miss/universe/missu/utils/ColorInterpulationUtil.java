package com.vallaren.miss.universe.missu.utils;

import android.graphics.Color;

/**
 * This class blends colours
 */
public class ColorInterpulationUtil {

    /**
     * @param fromColor the colour at fraction 0
     * @param toColor   the colour at fraction 1
     * @param fraction  from 0 to 1
     * @return the colour between the two, each channel blended linearly
     */
    public static int interpolateRGB(int fromColor, int toColor, float fraction) {
        return Color.argb(
                interpolate(Color.alpha(fromColor), Color.alpha(toColor), fraction),
                interpolate(Color.red(fromColor), Color.red(toColor), fraction),
                interpolate(Color.green(fromColor), Color.green(toColor), fraction),
                interpolate(Color.blue(fromColor), Color.blue(toColor), fraction));
    }

    private static int interpolate(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }
}
