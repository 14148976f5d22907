package com.adyen.threeds2.internal.events;

import com.adyen.threeds2.ErrorMessage;
import com.adyen.threeds2.ProtocolErrorEvent;

import text.encoded.store.StringTable;

/**
 * Implementation of a {@link ProtocolErrorEvent}.
 * <p>
 * An event describing an error in a 3D Secure transaction.
 */
public final class ProtocolErrorEventData implements ProtocolErrorEvent {
    private final String sdkTransactionId;
    private final ErrorMessage errorMessage;

    /**
     * Creates a new Error event object for the given transaction.
     * <p>
     *
     * @param sdkTransactionId identifier of the SDK Transaction affected by
     *                         this error.
     * @param errorMessage     the data of the issued Error Message.
     */
    public ProtocolErrorEventData(final String sdkTransactionId, final ErrorMessage errorMessage) {
        // Both values are stored as given, without null checks.
        this.sdkTransactionId = sdkTransactionId;
        this.errorMessage = errorMessage;
    }

    @Override
    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    public String getSDKTransactionID() {
        return sdkTransactionId;
    }

    @Override
    public String toString() {
        // Both parts are concatenated as they are, so a null identifier or message prints as
        // "null".
        return StringTable.get(642) + getSDKTransactionID()
            + StringTable.get(643) + getErrorMessage();
    }
}
