package com.assaabloy.seos.access.domain;

import java.util.Arrays;

/** The object id of an ADF (a key) on the key applet. */
public class Oid implements SeosObject {
    private final byte[] bytes;

    public Oid(byte[] bytes) {
        // Copied in and out, so an Oid used as a map key cannot change and break its hash.
        this.bytes = bytes.clone();
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Equal by content, so Oids from separate reads match.
        return o instanceof Oid && Arrays.equals(bytes, ((Oid) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
