package com.assaabloy.seos.access.apdu;

/** A response APDU as its raw bytes (data and status word). */
public final class ApduResult {
    private final byte[] bytes;

    public ApduResult(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] toBytes() {
        return bytes.clone();
    }
}
