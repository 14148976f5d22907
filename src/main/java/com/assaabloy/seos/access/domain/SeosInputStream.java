/*
 * Decodes one TLV object from a byte stream: it reads a one-byte tag, a short or long-form length
 * and then the value. Only the OID tag yields an object; any other tag throws.
 */
package com.assaabloy.seos.access.domain;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the key applet's objects from their BER-TLV encoding (tag 06 is an {@link Oid}). */
public class SeosInputStream {
    private static final int TAG_OID = 0x06;

    private final DataInputStream in;

    public SeosInputStream(InputStream in) {
        this.in = new DataInputStream(in);
    }

    public SeosInputStream(byte[] data) {
        this(new ByteArrayInputStream(data));
    }

    public SeosObject readObject() throws IOException {
        int tag = in.readUnsignedByte();
        int length = in.readUnsignedByte();
        // A length byte above 0x80 gives the count of big-endian length bytes that follow: 81 90
        // reads as 0x90, and 82 01 00 reads as 256.
        if (length > 0x80) {
            int count = length & 0x7F;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = length << 8 | in.readUnsignedByte();
            }
        }
        byte[] value = new byte[length];
        in.readFully(value);
        // The value has already been consumed here, so after an unknown tag the stream stands at
        // the start of the next object.
        if (tag != TAG_OID) {
            throw new IOException("unknown object tag " + Integer.toHexString(tag));
        }
        return new Oid(value);
    }
}
