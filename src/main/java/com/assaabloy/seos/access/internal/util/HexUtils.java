package com.assaabloy.seos.access.internal.util;

/** Hex text to bytes and back; whitespace in the text is skipped. */
public final class HexUtils {
    private HexUtils() {
    }

    public static byte[] toBytes(String hex) {
        // Whitespace is removed first, so "90 00" and "9000" give the same bytes.
        return com.assaabloy.mobilekeys.common.tools.HexUtils.toBytes(hex.replaceAll("\\s", ""));
    }

    public static String toHex(byte[] bytes) {
        return com.assaabloy.mobilekeys.common.tools.HexUtils.toHex(bytes);
    }
}
