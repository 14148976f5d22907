package com.assaabloy.seos.access.crypto;

/** Hash algorithms of the key applet's secure channel. */
public enum HashAlgorithm {
    /**
     * Use algorithmId, not the ordinal, as the numeric form.
     */
    SHA256(1);

    private final int algorithmId;

    HashAlgorithm(int algorithmId) {
        this.algorithmId = algorithmId;
    }

    public int algorithmId() {
        return algorithmId;
    }
}
