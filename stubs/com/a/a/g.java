package com.a.a;

import android.content.Context;

/**
 * Stand-in for the dialog library's builder (an obfuscated copy that no registry serves), written
 * from its callers: a title, a custom view or a single-choice list, and a positive button.
 */
public class g {
    final Context context;
    String title;
    int layout;
    boolean wrapInScrollView;
    String[] items;
    int selectedIndex;
    l listCallback;
    String positiveText;
    int buttonBackground;
    n buttonCallback;

    public g(Context context) {
        this.context = context;
    }

    public g a(String title) {
        this.title = title;
        return this;
    }

    public g a(int layout, boolean wrapInScrollView) {
        this.layout = layout;
        this.wrapInScrollView = wrapInScrollView;
        return this;
    }

    public g a(String[] items) {
        this.items = items;
        return this;
    }

    public g a(int selectedIndex, l callback) {
        this.selectedIndex = selectedIndex;
        this.listCallback = callback;
        return this;
    }

    public g a(n callback) {
        this.buttonCallback = callback;
        return this;
    }

    // A null text leaves the dialog without a positive button.
    public g b(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public g c(int buttonBackground) {
        this.buttonBackground = buttonBackground;
        return this;
    }

    public c a() {
        return new c(this);
    }

    public c b() {
        c dialog = a();
        dialog.show();
        return dialog;
    }
}
