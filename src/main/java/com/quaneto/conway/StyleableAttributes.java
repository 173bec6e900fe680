/*
 * Attribute id arrays for obtainStyledAttributes. The TypedArray it returns is read by position,
 * so index 1 of ColorPickerPreference reads defaultSwatch.
 */
package com.quaneto.conway;

/**
 * The attributes that the preferences read, in the order of their indices. obtainStyledAttributes
 * needs each array sorted by id, and aapt numbers them in the order attrs.xml declares them.
 */
public class StyleableAttributes {
    public static final int[] ColorPickerPreference = {R.attr.multiSelect, R.attr.defaultSwatch, R.attr.defaultColor};
    public static final int[] ListPreference = {R.attr.entries, R.attr.entryValues, R.attr.defaultValue};
}
