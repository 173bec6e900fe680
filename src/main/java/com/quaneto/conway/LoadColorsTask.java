/*
 * Builds the list of colours for the picker grid off the main thread. Then, on the main thread, it
 * swaps the list into the preference's list, tells the adapter and posts updateSelection. The
 * selectionMode read in doInBackground decides the content, so callers set it before execute.
 */
package com.quaneto.conway;

import android.os.AsyncTask;

import com.quaneto.conway.animation.ColorAnimationUtils;

import java.util.ArrayList;

/**
 * Fills the dialog's grid: a colour for each swatch while a swatch is chosen, else the colours of
 * the swatch passed in. Then it marks the selection.
 */
class LoadColorsTask extends AsyncTask<Integer, Void, ArrayList<Integer>> {
    final ColorPickerPreference preference;

    LoadColorsTask(ColorPickerPreference preference) {
        this.preference = preference;
    }

    @Override
    protected ArrayList<Integer> doInBackground(Integer... swatch) {
        ArrayList<Integer> colors = new ArrayList<>();
        if (preference.selectionMode == 0) {
            for (int i = 0; i < ColorAnimationUtils.SWATCH_COUNT; i++) {
                // Mode 0 takes the middle colour, index 4 of 0 to 7, from each of the 18 swatches;
                // swatch 2 gives hue 40, saturation 0.7 and value 0.6.
                colors.add(ColorAnimationUtils.getColor(i, ColorAnimationUtils.COLORS_PER_SWATCH / 2));
            }
        } else {
            for (int i = 0; i < ColorAnimationUtils.COLORS_PER_SWATCH; i++) {
                // Only this branch reads the argument, as the swatch whose eight colours are
                // shown.
                colors.add(ColorAnimationUtils.getColor(swatch[0], i));
            }
        }
        return colors;
    }

    @Override
    protected void onPostExecute(ArrayList<Integer> colors) {
        // The list is refilled in place, so any holder of this same list sees the new colours.
        preference.swatches.clear();
        preference.swatches.addAll(colors);
        preference.adapter.notifyDataSetChanged();
        // The grid makes the new patches when it next lays out: mark the selection after that.
        preference.dialog.getView().post(preference::updateSelection);
    }
}
