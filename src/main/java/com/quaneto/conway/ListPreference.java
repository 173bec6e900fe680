/*
 * Settings entry that opens a single-choice dialog over string-array entries and stores the chosen
 * entry value under its key. The constructor reads the labels, the values and a default from the
 * styled attributes. `onClick` checks the stored value, then the default, then the first item.
 * `ListPreferenceItemListener` receives the choice, and `persistValue` writes it synchronously
 * with `commit()`.
 */
package com.quaneto.conway;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;
import java.util.List;

public class ListPreference extends Preference {
    String[] entries;
    String[] entryValues;
    String defaultValue = "-1";
    Context context;

    public ListPreference(Context _context, AttributeSet attributeSet) {
        super(_context, attributeSet);
        context = _context;

        TypedArray typedArray = _context.getTheme().obtainStyledAttributes(
                attributeSet, StyleableAttributes.ListPreference, 0, 0);
        Resources res = _context.getResources();
        try {
            int id = typedArray.getResourceId(0, 0);
            if (id != 0) {
                entries = res.getStringArray(id);
            }

            id = typedArray.getResourceId(1, 0);
            if (id != 0) {
                entryValues = res.getStringArray(id);
            }

            // `getString` returns null when the attribute is absent, replacing the "-1"
            // initializer; the default lookup then fails and item 0 is checked.
            defaultValue = typedArray.getString(2);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void onClick() {
        String title = (String) getTitle();

        String persistedValue = getPersistedValue(getKey());
        // Requires `entryValues` to have been loaded by the constructor.
        List<String> values = Arrays.asList(entryValues);
        int checkedItem = 0;
        if (values.contains(persistedValue)) {
            // Example: values {"a","b","c"} with "b" stored checks item 1.
            checkedItem = values.indexOf(persistedValue);
        } else if (values.contains(defaultValue)) {
            checkedItem = values.indexOf(defaultValue);
        }

        new MaterialDialog.Builder(context)
                .title(title)
                .items(entries)
                .itemsCallbackSingleChoice(checkedItem, new ListPreferenceItemListener(this))
                .btnSelector(R.drawable.dialog_button_selector)
                .positiveText("OK")
                .show();
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
    }

    final void persistValue(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(getKey(), value);
        editor.commit();
    }

    private String getPersistedValue(String key) {
        SharedPreferences prefs = getPreferenceManager().getSharedPreferences();

        if (prefs != null) {
            // A missing key or missing preferences yields "-1", which sends `onClick` on to the
            // default value.
            return prefs.getString(key, "-1");
        } else {
            Log.e("ListPreference", "Shared preferences = null");
            return "-1";
        }
    }

}
