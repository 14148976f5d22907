package com.adyen.threeds2.exception;

/**
 * Raised when a value handed to the SDK is not valid.
 */
public class InvalidInputException extends Exception {
    /**
     * A checked exception, so callers must catch or declare it, unlike SDKRuntimeException.
     */
    public InvalidInputException(final String message) {
        super(message);
    }
}
