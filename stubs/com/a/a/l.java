package com.a.a;

/**
 * Stand-in for the dialog library's single-choice callback (an obfuscated copy that no registry
 * serves): called with the row that was chosen.
 */
public interface l {
    void a(c dialog, int which);
}
