package com.assaabloy.seos.access.crypto;

/** Encryption algorithms of the key applet's secure channel. */
public enum EncryptionAlgorithm {
    /**
     * Use algorithmId, not the ordinal, as the numeric form.
     */
    AES128(1);

    private final int algorithmId;

    EncryptionAlgorithm(int algorithmId) {
        this.algorithmId = algorithmId;
    }

    public int algorithmId() {
        return algorithmId;
    }
}
