package com.adyen.threeds2;

/**
 * A runtime error inside the SDK.
 */
public interface RuntimeErrorEvent {
    /**
     * A plain string, unlike ProtocolErrorEvent, which returns a structured ErrorMessage.
     */
    String getErrorMessage();
}
