/*
 * Returns the colour dialog to swatch mode: selectionMode goes back to 0 before LoadColorsTask
 * runs, so it builds one colour per swatch and ignores the argument 0. The clicked view, the back
 * button itself, hides.
 */
package com.quaneto.conway;

import android.view.View;

/**
 * Goes back from a swatch's colours to the swatches.
 */
class BackButtonListener implements View.OnClickListener {
    final ColorPickerPreference preference;

    BackButtonListener(ColorPickerPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(View view) {
        preference.selectionMode = 0;
        view.setVisibility(View.GONE);
        new LoadColorsTask(preference).execute(0);
    }
}
