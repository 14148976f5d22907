package com.adyen.threeds2.internal.device.identifier;

/**
 * Raised when a device identifier cannot be read, with the reason why.
 */
public final class DeviceIdException extends Exception {

    public enum Reason {
        UNSUPPORTED_BY_PLATFORM_OR_DEPRECATED
    }

    public DeviceIdException(final Reason reason, final Throwable cause) {
        // The message is the reason's name, and a null reason throws NullPointerException.
        super(reason.name(), cause);
    }
}
