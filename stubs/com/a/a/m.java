package com.a.a;

/**
 * Stand-in for the dialog library's exception (an obfuscated copy that no registry serves).
 */
public class m extends RuntimeException {

    public m(String message) {
        super(message);
    }
}
