package com.assaabloy.mobilekeys.api.ble;

/** Scanning was asked for while the app may not scan in the background. */
public class ServiceNotInForegroundException extends RuntimeException {
    /**
     * Unchecked, so callers that ask for scanning are not forced to catch it.
     */
    public ServiceNotInForegroundException(String message) {
        super(message);
    }
}
