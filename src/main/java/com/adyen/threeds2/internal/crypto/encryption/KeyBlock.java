package com.adyen.threeds2.internal.crypto.encryption;

import java.util.Arrays;

/**
 * Byte arrays containing the content encryption key, IV and authentication tag.
 */
public final class KeyBlock {
	private final byte[] ivBytes;
	private final byte[] keyBytes;
	private final byte[] tagBytes;

	KeyBlock(byte[] ivBytes, byte[] keyBytes, byte[] tagBytes) {
		// Inputs are copied so later changes to the caller's arrays do not alter this block; null
		// is kept as null.
		this.ivBytes = ivBytes != null ? Arrays.copyOf(ivBytes, ivBytes.length) : null;
		this.keyBytes = keyBytes != null ? Arrays.copyOf(keyBytes, keyBytes.length)
				: null;
		this.tagBytes = tagBytes != null ? Arrays.copyOf(tagBytes, tagBytes.length)
				: null;
	}

	/**
	 * Returns the key block byte array.
	 * 
	 * @return the derived secret key bytes.
	 */
	public byte[] getKeyBytes() {
		// Returns a copy so callers cannot change the stored key; throws NullPointerException if
		// it was built with null.
		return Arrays.copyOf(keyBytes, keyBytes.length);
	}

	/**
	 * Returns the auth tag block byte array.
	 * 
	 * @return the auth tag byte array.
	 */
	public byte[] getTagBytes() {
		// Same copying rule as the key; a null tag makes this throw NullPointerException.
		return Arrays.copyOf(tagBytes, tagBytes.length);
	}
}
