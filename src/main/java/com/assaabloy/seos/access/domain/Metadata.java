/*
 * Converts an ADF's metadata to and from its byte form. The constructor or parse builds an
 * immutable value, and toBytes writes the same layout that parse reads, so the two round-trip.
 * Equality and hashing use all three fields.
 */
package com.assaabloy.seos.access.domain;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * What the key applet keeps about an ADF besides its keys: whether it is enabled, its external id and its
 * readback URL. Encoded as: enabled (1 byte), then external id and URL, each a length byte and UTF-8.
 */
public class Metadata {
    private final boolean enabled;
    private final String externalId;
    private final String readbackUrl;

    public Metadata(boolean enabled, String externalId, String readbackUrl) {
        this.enabled = enabled;
        this.externalId = externalId;
        this.readbackUrl = readbackUrl;
    }

    public static Metadata parse(byte[] bytes) {
        // The & 0xFF reads the length byte as 0-255, so a byte of 0xC8 gives 200 rather than -56.
        int idLength = bytes[1] & 0xFF;
        String externalId = new String(bytes, 2, idLength, StandardCharsets.UTF_8);
        int urlLength = bytes[2 + idLength] & 0xFF;
        String url = new String(bytes, 3 + idLength, urlLength, StandardCharsets.UTF_8);
        // Any non-zero first byte counts as enabled, but toBytes only ever writes 1 or 0.
        return new Metadata(bytes[0] != 0, externalId, url);
    }

    public byte[] toBytes() {
        byte[] id = externalId.getBytes(StandardCharsets.UTF_8);
        byte[] url = readbackUrl.getBytes(StandardCharsets.UTF_8);
        // Three fixed bytes plus both strings: enabled, id "AB" and URL "x" encode as 01 02 41 42
        // 01 78, six bytes.
        byte[] bytes = new byte[3 + id.length + url.length];
        bytes[0] = (byte) (enabled ? 1 : 0);
        bytes[1] = (byte) id.length;
        System.arraycopy(id, 0, bytes, 2, id.length);
        bytes[2 + id.length] = (byte) url.length;
        System.arraycopy(url, 0, bytes, 3 + id.length, url.length);
        return bytes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getReadbackUrl() {
        return readbackUrl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Metadata && enabled == ((Metadata) o).enabled
                && Objects.equals(externalId, ((Metadata) o).externalId)
                && Objects.equals(readbackUrl, ((Metadata) o).readbackUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enabled, externalId, readbackUrl);
    }
}
