package com.adyen.threeds2.internal.error;

import com.adyen.threeds2.exception.SDKRuntimeException;

/**
 * Errors that the SDK raises as unchecked exceptions.
 */
public enum SdkErrorCode {
    CRYPTO_FAILURE;

    public SDKRuntimeException toException() {
        return toException(null);
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw CODE.toException().
     * cause may be null.
     */
    public SDKRuntimeException toException(final Throwable cause) {
        return new SDKRuntimeException(name(), cause);
    }
}
