package com.quaneto.conway;

import java.util.HashSet;

/**
 * The OK button, which only a multiSelect dialog has: stores the toggled positions.
 */
class DialogButtonListener implements com.a.a.n {
    final ColorPickerPreference preference;

    DialogButtonListener(ColorPickerPreference preference) {
        this.preference = preference;
    }

    @Override
    public void a(com.a.a.c dialog) {
        preference.saveColors(new HashSet<>(preference.selectedColors));
    }
}
