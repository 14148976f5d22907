package com.oblevex.justinmobile.sdk.common;

/**
 * The result of an opening, as the lock reports it. Codes 0x10-0x1F mean the lock accepted the key
 * (it opened), 0x20-0x2F that it rejected it; all other codes are failures of the opening itself
 * (for example 1: not completed, 5: invalid key).
 */
public class OpResult {

	public enum Group {
		ACCEPTED, REJECTED, FAILED
	}

	private final byte code;

	public OpResult(byte code) {
		this.code = code;
	}

	public byte getCode() {
		return code;
	}

	public static Group getGroup(byte code) {
		// Only the high nibble decides the group: 0x15 and 0x1F are ACCEPTED, 0x05 is FAILED.
		switch (code & 0xF0) {
		case 0x10:
			return Group.ACCEPTED;
		case 0x20:
			return Group.REJECTED;
		default:
			return Group.FAILED;
		}
	}
}
