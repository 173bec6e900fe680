/*
 * Saves the multi-select picks when OK is pressed. The set is copied into a new HashSet first, so
 * what saveColors gets is separate from selectedColors, which later taps keep changing.
 */
package com.quaneto.conway;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashSet;

/**
 * The OK button, which only a multiSelect dialog has: stores the toggled positions.
 */
class DialogButtonListener implements MaterialDialog.SingleButtonCallback {
    final ColorPickerPreference preference;

    DialogButtonListener(ColorPickerPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        preference.saveColors(new HashSet<>(preference.selectedColors));
    }
}
