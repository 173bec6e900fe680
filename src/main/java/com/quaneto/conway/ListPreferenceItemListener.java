package com.quaneto.conway;

/**
 * Stores the entryValues item of the chosen row.
 */
class ListPreferenceItemListener implements com.a.a.l {
    final ListPreference preference;

    ListPreferenceItemListener(ListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void a(com.a.a.c dialog, int which) {
        preference.persistValue(preference.entryValues[which]);
    }
}
