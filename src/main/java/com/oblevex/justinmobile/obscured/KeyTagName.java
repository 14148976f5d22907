package com.oblevex.justinmobile.obscured;

/**
 * The tag of a field of a mobile key.
 */
public class KeyTagName {

	/**
	 * The lock's result record, written into the key by the stack.
	 */
	public static final byte RESULT = (byte) 0x52;

	/**
	 * Any byte is accepted; UPDATE KEY passes the lock's P1 here unchecked.
	 */
	private final byte tag;

	public KeyTagName(byte tag) {
		this.tag = tag;
	}

	public byte getTag() {
		return tag;
	}
}
