package com.adyen.threeds2.internal.errors;

import com.adyen.threeds2.exception.InvalidInputException;

/**
 * Errors in the input that the SDK is given.
 */
public enum ErrorCode {
    LOCALE;

    /**
     * Returns the exception for the caller to throw; its message is the constant's name.
     */
    public InvalidInputException toException() {
        return new InvalidInputException(name());
    }
}
