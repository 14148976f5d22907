package com.adyen.threeds2.internal.crypto.keywrap;

import com.adyen.threeds2.internal.crypto.algorithm.encryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.crypto.jwe.JweHeader;
import com.adyen.threeds2.internal.crypto.key.KeyMaterial;

import org.json.JSONException;

/**
 * A JWE key management method: how the content encryption key is obtained, by its name.
 */
public abstract class KeyMethod {
    public abstract String getName();

    /**
     * Declares the checked JSONException, so callers must handle header JSON errors as well as any
     * unchecked crypto failure.
     */
    public abstract ContentEncryptionKey deriveKey(JweHeader header, KeyMaterial keyMaterial) throws JSONException;
}
