/*
 * Blends two ARGB colors channel by channel.
 */
package com.dorridex.me.utils;

public class ColorUtils {
    /**
     * Each channel moves from i toward i2 by the fraction f and is rounded. f = 0 gives i and f =
     * 1 gives i2. Blending 0xFF000000 and 0xFFFFFFFF at 0.5 gives 0xFF808080.
     */
    public static Integer blendColors(float f, int i, int i2) {
        float startA = i >> 24 & 0xff;
        float startR = i >> 16 & 0xff;
        float startG = i >> 8 & 0xff;
        float startB = i & 0xff;
        return Integer.valueOf(Math.round(startA + ((i2 >> 24 & 0xff) - startA) * f) << 24 | Math.round(startR + ((i2 >> 16 & 0xff) - startR) * f) << 16
                | Math.round(startG + ((i2 >> 8 & 0xff) - startG) * f) << 8 | Math.round(startB + f * ((i2 & 0xff) - startB)));
    }
}
