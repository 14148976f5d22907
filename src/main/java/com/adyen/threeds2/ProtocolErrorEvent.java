package com.adyen.threeds2;

/**
 * An error in the 3D Secure protocol, reported with its error message.
 */
public interface ProtocolErrorEvent {
    /**
     * Carries both an error code and a description.
     */
    ErrorMessage getErrorMessage();
}
