package com.assaabloy.mobilekeys.api.tsm;

/** An AES key the app hands in for the authenticated key exchange of setup. */
public class SetupAkeKey {
    private final byte[] key;

    public SetupAkeKey(byte[] key) {
        // The array is kept, not copied, and key() hands it back, so caller changes show here. The
        // constructor does not call validate().
        this.key = key;
    }

    public byte[] key() {
        return key;
    }

    /** Refuses a key that is not an AES-128 key. */
    public void validate() {
        // 16 bytes is 128 bits; null or any other length is refused.
        if (key == null || key.length != 16) {
            throw new IllegalArgumentException("AKE key must be 16 bytes");
        }
    }
}
