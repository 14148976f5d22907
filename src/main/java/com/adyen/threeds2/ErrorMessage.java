package com.adyen.threeds2;

/**
 * The data of an error message received or sent in a 3D Secure transaction.
 */
public final class ErrorMessage {
    private final String errorCode;
    private final String errorDescription;

    public ErrorMessage(final String errorCode, final String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    @Override
    public String toString() {
        // Formats as code, colon, description; a null part prints as the word null.
        return errorCode + ": " + errorDescription;
    }
}
