/*
 * Saves the chosen row of a single-choice list. The index which is the row's place in the list, so
 * the same index picks the stored value from entryValues.
 */
package com.quaneto.conway;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Stores the entryValues item of the chosen row.
 */
class ListPreferenceItemListener implements MaterialDialog.ListCallbackSingleChoice {
    final ListPreference preference;

    ListPreferenceItemListener(ListPreference preference) {
        this.preference = preference;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        preference.persistValue(preference.entryValues[which]);
        // Returning true accepts the choice as the dialog's selection.
        return true;
    }
}
