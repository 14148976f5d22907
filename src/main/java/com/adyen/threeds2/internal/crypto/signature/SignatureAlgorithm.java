package com.adyen.threeds2.internal.crypto.signature;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

/**
 * A signature algorithm, by its name, that checks a signature over a payload.
 */
public abstract class SignatureAlgorithm {
    public abstract String getName();

    /**
     * A false result and a thrown GeneralSecurityException are separate outcomes, and callers must
     * handle both.
     */
    public abstract boolean verify(byte[] signatureBytes, byte[] payloadBytes, PublicKey key)
            throws GeneralSecurityException;
}
