package com.adyen.threeds2.internal.crypto.keywrap;

import com.adyen.threeds2.exception.SDKRuntimeException;
import com.adyen.threeds2.internal.crypto.algorithm.encryption.ContentEncryptionKey;

import java.security.interfaces.RSAPublicKey;

/**
 * A key method that sends the content key to the receiver wrapped with its public key.
 */
public abstract class KeyWrapMethod extends KeyMethod {
    /**
     * Accepts only RSA public keys. The result is the wrapped content key bytes.
     */
    public abstract byte[] wrapKey(ContentEncryptionKey contentKey, RSAPublicKey key) throws SDKRuntimeException;
}
