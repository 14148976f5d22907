package com.assaabloy.mobilekeys.api;

/** A transport failure of a {@link SeosResource}. */
public class SeosResourceException extends RuntimeException {
    /**
     * Unchecked, so callers of SeosResource need no throws clause.
     */
    public SeosResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
