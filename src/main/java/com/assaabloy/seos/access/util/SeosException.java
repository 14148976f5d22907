package com.assaabloy.seos.access.util;

/** A failure of the key applet's library. */
public class SeosException extends RuntimeException {
    /**
     * Unchecked, so it passes through methods without a throws clause.
     */
    public SeosException(String message) {
        super(message);
    }
}
