/*
 * Turns a swatch and colour index into an ARGB colour through HSV. It also reads a stored pair
 * from shared preferences, with defaults chosen by key.
 */
package com.quaneto.conway.animation;

import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The colour palette: 17 swatches of hues 20 degrees apart and a grey one, each with eight colours
 * from light to dark. A colour is stored as its swatch and its place in that swatch.
 */
public class ColorAnimationUtils {
    public static final int SWATCH_COUNT = 18;
    public static final int COLORS_PER_SWATCH = 8;

    // Swatch and colour used when none is stored, matching the defaults in settings.xml.
    private static final int[] LIVE_DEFAULT = {6, 2};
    private static final int[] DEAD_DEFAULT = {11, 6};
    private static final int[] BACKGROUND_DEFAULT = {17, 7};

    public static int getColor(int swatch, int color) {
        if (swatch == SWATCH_COUNT - 1) {
            // On the grey swatch the value falls evenly from 1 at index 0 to 0 at index 7, so
            // index 7 is black.
            return Color.HSVToColor(new float[]{0, 0, 1f - color / (COLORS_PER_SWATCH - 1f)});
        }
        // Swatch 6 with colour 2 gives hue 120, saturation 0.5 and value 0.8; index 7 ends at
        // saturation 1.0 and value 0.3.
        return Color.HSVToColor(new float[]{swatch * 20, 0.3f + 0.1f * color, 1f - 0.1f * color});
    }

    /**
     * The swatch is stored under key + "_swatch" and the colour under key.
     */
    public static int getColor(SharedPreferences prefs, String key) {
        // Any key that ends in neither live_color nor dead_color falls back to the background
        // default.
        int[] fallback = key.endsWith("live_color") ? LIVE_DEFAULT
                : key.endsWith("dead_color") ? DEAD_DEFAULT : BACKGROUND_DEFAULT;
        return getColor(prefs.getInt(key + "_swatch", fallback[0]), prefs.getInt(key, fallback[1]));
    }
}
