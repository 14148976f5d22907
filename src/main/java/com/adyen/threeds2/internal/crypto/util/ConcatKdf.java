/*
 * Derives keyBits bits of key from a shared secret. OtherInfo is built once: the algorithm id and
 * the decoded party U and V infos, each preceded by a 4-byte big-endian length, then keyBits as 4
 * bytes. Each round hashes counter, secret and OtherInfo with SHA-256 and appends the 32-byte
 * result until there are enough bits.
 */
package com.adyen.threeds2.internal.crypto.util;

import android.util.Base64;

import com.adyen.threeds2.internal.error.SdkErrorCode;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The concatenation key derivation function (NIST SP 800-56A) with SHA-256, as JWE's ECDH-ES uses
 * it: each input is length-prefixed, and the party infos are Base64url encoded.
 */
public final class ConcatKdf {

    private ConcatKdf() {
    }

    public static byte[] derive(final byte[] sharedSecret, final int keyBits, final String algorithmId,
            final String partyUInfo, final String partyVInfo) {
        final ByteArrayOutputStream otherInfo = new ByteArrayOutputStream();
        writeLengthPrefixed(otherInfo, algorithmId.getBytes(Charset.forName("US-ASCII")));
        writeLengthPrefixed(otherInfo, decode(partyUInfo));
        writeLengthPrefixed(otherInfo, decode(partyVInfo));
        // Writes keyBits itself, not the byte count, as the final four bytes.
        otherInfo.write(ByteBuffer.allocate(4).putInt(keyBits).array(), 0, 4);

        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final ByteArrayOutputStream keyData = new ByteArrayOutputStream();
            // For example, 256 bits takes one round of 32 bytes, while 384 bits takes two rounds,
            // giving 64 bytes that are cut to 48.
            for (int counter = 1; keyData.size() * 8 < keyBits; counter++) {
                // The counter starts at 1 and is big-endian; digest() resets the digest, so each
                // round starts clean.
                digest.update(ByteBuffer.allocate(4).putInt(counter).array());
                digest.update(sharedSecret);
                digest.update(otherInfo.toByteArray());
                final byte[] round = digest.digest();
                keyData.write(round, 0, round.length);
            }
            // Keeps only whole bytes, so any remainder when keyBits is not a multiple of 8 is
            // dropped.
            return Arrays.copyOf(keyData.toByteArray(), keyBits / 8);
        } catch (NoSuchAlgorithmException exc) {
            throw SdkErrorCode.CRYPTO_FAILURE.toException(exc);
        }
    }

    private static byte[] decode(final String partyInfo) {
        // A null party info counts as empty and is written as a zero length with no bytes.
        return (partyInfo == null) ? new byte[0] : Base64.decode(partyInfo, Base64.URL_SAFE);
    }

    private static void writeLengthPrefixed(final ByteArrayOutputStream out, final byte[] data) {
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(data, 0, data.length);
    }
}
