package com.assaabloy.seos.access.apdu;

/** A command APDU as its raw bytes. */
public final class ApduCommand {
    private final byte[] bytes;

    private ApduCommand(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public static ApduCommand parse(byte[] bytes) {
        if (bytes.length < 4) {
            throw new IllegalArgumentException("APDU shorter than its header: " + bytes.length);
        }
        return new ApduCommand(bytes);
    }

    public byte[] toBytes() {
        return bytes.clone();
    }
}
