/*
 * Wraps a response APDU's bytes, cloned on the way in and out, and splits them into the data and
 * the trailing status word.
 */
package com.assaabloy.seos.access.apdu;

import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.util.Arrays;

/** A response APDU: data followed by the two status word bytes. */
public class ApduResult {
    private final byte[] bytes;

    public ApduResult(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int statusWord() {
        // Last two bytes 90 00 give 0x9000; a response under two bytes gives 0, so isValidStatus
        // is false for it.
        return bytes.length < 2 ? 0 : (bytes[bytes.length - 2] & 0xFF) << 8 | bytes[bytes.length - 1] & 0xFF;
    }

    public boolean isValidStatus() {
        return statusWord() == StatusWord.NO_ERROR.code();
    }

    public byte[] getData() {
        // A response under two bytes yields empty data rather than a negative length.
        return Arrays.copyOf(bytes, Math.max(0, bytes.length - 2));
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    public String toHexString() {
        return HexUtils.toHex(bytes);
    }
}
