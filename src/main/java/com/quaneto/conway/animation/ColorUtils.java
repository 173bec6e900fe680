/*
 * Static helpers for color and number work: one shifts a color's saturation and brightness by a
 * small random amount, one computes a greatest common divisor, and one reads three stored colors,
 * shifts each, and broadcasts them with the app's package name in an intent's extras.
 */
package com.quaneto.conway.animation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.quaneto.conway.BaseApp;

public class ColorUtils extends BaseApp {
    /**
     * Hue stays fixed; saturation and value each move by up to 0.2 toward the middle. Values below
     * 0.5 rise and others fall, so they stay within [0, 1]. For example, a value of 0.9 with a
     * roll of 0.15 becomes 0.75.
     */
    public static int randomizeColor(int color) {
        // val == brightness [0, 1]
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // Greyscale colors keep their zero saturation
        if (hsv[1] != 0) {
            float newSat = (float) (Math.random() * 0.2);
            hsv[1] += hsv[1] < 0.5f ? newSat : -newSat;
        }

        float newBrightness = (float) (Math.random() * 0.2);
        hsv[2] += hsv[2] < 0.5f ? newBrightness : -newBrightness;

        return Color.HSVToColor(hsv);
    }

    /**
     * Recursive Euclid: gcd(12, 8) becomes gcd(8, 4), then gcd(4, 0), which returns 4. It returns
     * a unchanged whenever b is zero or negative.
     */
    public static int gcd(int a, int b) {
        return (b > 0) ? gcd(b, a % b) : a;
    }

    public static void sendColorsToWidgets(Context context){
        Log.d("Utils", "Sending updated colors to widgets");
        SharedPreferences prefs = context.getSharedPreferences("gameoflife_lwp", Context.MODE_PRIVATE);
        // Each send rolls new random offsets, so repeated calls broadcast slightly different
        // colors.
        int c1 = randomizeColor(ColorAnimationUtils.getColor(prefs, "pref_appearance_live_color"));
        int c2 = randomizeColor(ColorAnimationUtils.getColor(prefs, "pref_appearance_dead_color"));
        int c3 = randomizeColor(ColorAnimationUtils.getColor(prefs, "pref_appearance_background_color"));

        Intent intent = new Intent();
        intent.setAction("com.example.formclockwidget.EXTERNAL_LWP");

        Bundle data = new Bundle();
        data.putString("lwp_package", context.getPackageName());
        data.putInt("lwp_color1", c1);
        data.putInt("lwp_color2", c2);
        data.putInt("lwp_color3", c3);
        intent.putExtras(data);

        context.sendBroadcast(intent);
    }
}
