package com.oblevex.justinmobile.obscured;

/**
 * The value of a field of a mobile key.
 */
public class KeyTag {

	private final byte[] value;

	public KeyTag(byte[] value) {
		// Held as given, not copied, so changes to the caller's array show through getValue.
		this.value = value;
	}

	public byte[] getValue() {
		return value;
	}
}
