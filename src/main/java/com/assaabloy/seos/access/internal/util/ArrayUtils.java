package com.assaabloy.seos.access.internal.util;

/** Null-safe copies of byte arrays. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static byte[] copy(byte[] array) {
        // Null in, null out; otherwise a shallow copy of the array.
        return array == null ? null : array.clone();
    }
}
