package com.adyen.threeds2.internal.crypto.util;

/**
 * The elliptic curves that key pairs are generated on.
 */
public enum EcCurve {
    /**
     * secp256r1 is the standard name that ECGenParameterSpec takes for P-256.
     */
    P256("secp256r1");

    private final String stdName;

    EcCurve(final String stdName) {
        this.stdName = stdName;
    }

    public String getStdName() {
        return stdName;
    }
}
