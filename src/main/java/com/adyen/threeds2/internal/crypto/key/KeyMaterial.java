package com.adyen.threeds2.internal.crypto.key;

import com.adyen.threeds2.internal.error.SdkErrorCode;

/**
 * Key material that a key method derives or wraps a content key from.
 */
public interface KeyMaterial {

    /**
     * @throws RuntimeException a crypto failure error if the key material is not of the given type.
     */
    static void requireType(KeyMaterial keyMaterial, Class<? extends KeyMaterial> type) {
        // A null keyMaterial fails too, because isInstance(null) is false. Subtypes of the type
        // pass.
        if (!type.isInstance(keyMaterial)) {
            throw SdkErrorCode.CRYPTO_FAILURE.toException();
        }
    }
}
