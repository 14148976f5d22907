package com.adyen.threeds2.exception;

/**
 * An unchecked error raised inside the SDK.
 */
public class SDKRuntimeException extends RuntimeException {
    /**
     * Unchecked; keeps the cause so the underlying stack trace stays reachable through getCause.
     */
    public SDKRuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
