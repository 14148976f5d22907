package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.common.OpResult;

/**
 * Reads the lock's result record: its first byte is the result code.
 */
public class ResponseParser {

	private final byte[] data;

	public ResponseParser(byte[] data) {
		this.data = data;
	}

	/**
	 * @return the result code, or null when the record is missing or empty
	 */
	public Byte getResultCode() {
		// The byte is signed, so result codes of 0x80 and above come back negative.
		return data == null || data.length == 0 ? null : data[0];
	}

	public OpResult getResult() {
		// A missing code becomes a null Byte given to OpResult.
		return new OpResult(getResultCode());
	}
}
