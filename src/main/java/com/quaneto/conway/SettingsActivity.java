/*
 * Shows the preferences from R.xml.settings. The shared preferences name is set before the XML is
 * added, so the preferences it creates use that file instead of the default one.
 */
package com.quaneto.conway;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings, kept in gameoflife_lwp, the file that the wallpaper reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("gameoflife_lwp");
        addPreferencesFromResource(R.xml.settings);
    }
}
