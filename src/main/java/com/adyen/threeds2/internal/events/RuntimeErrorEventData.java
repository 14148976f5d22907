package com.adyen.threeds2.internal.events;

import com.adyen.threeds2.RuntimeErrorEvent;

import text.encoded.store.StringTable;

/**
 * An event that describes a runtime error inside the SDK.
 */
public final class RuntimeErrorEventData implements RuntimeErrorEvent {
    private final String errorCode;
    private final String errorMessage;

    /**
     * Creates an object describing a runtime error inside the SDK.
     */
    public RuntimeErrorEventData(final String errorCode, final String errorMessage) {
        // Stored as given, with no validation, so either value may be null.
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * A code identifying the type of error.
     *
     * @return the code of the error that occurred
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * A message describing the error that occurred.
     *
     * @return a description of the error that occurred
     */
    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // String concatenation prints a null code or message as "null" rather than failing.
        return StringTable.get(644) + getErrorCode()
            + StringTable.get(645) + getErrorMessage();
    }
}
