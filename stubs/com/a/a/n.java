package com.a.a;

/**
 * Stand-in for the dialog library's button callback (an obfuscated copy that no registry serves):
 * called when the positive button is pressed.
 */
public interface n {
    void a(c dialog);
}
