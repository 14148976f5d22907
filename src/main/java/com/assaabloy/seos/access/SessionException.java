package com.assaabloy.seos.access;

/** A session with the key applet could not be opened. */
public class SessionException extends Exception {
    /**
     * Carries only a message; no cause is kept.
     */
    public SessionException(String message) {
        super(message);
    }
}
