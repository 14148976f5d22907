package com.assaabloy.seos.access.internal.util;

import java.io.ByteArrayOutputStream;

/** A byte buffer whose writes chain. */
public class FluentOutputStream {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public FluentOutputStream write(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public FluentOutputStream write(byte value) {
        out.write(value);
        return this;
    }

    /** Writes a BER length: one byte below 0x80, else the long form in as few bytes as it needs. */
    public FluentOutputStream writeLength(int length) {
        // 200 gives 81 C8 and 300 gives 82 01 2C. From 0x10000 three bytes are used, which holds
        // up to 0xFFFFFF.
        return length < 0x80 ? write((byte) length) : writeLength(length, length < 0x100 ? 1 : length < 0x10000 ? 2 : 3);
    }

    /** Writes a BER length in its long form: 0x80 with the count of length bytes, then the length in that many bytes. */
    public FluentOutputStream writeLength(int length, int lengthBytes) {
        out.write(0x80 | lengthBytes);
        for (int shift = 8 * (lengthBytes - 1); shift >= 0; shift -= 8) {
            // Highest byte first; write(int) keeps only the low 8 bits of each shift.
            out.write(length >>> shift);
        }
        return this;
    }

    public int size() {
        return out.size();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
