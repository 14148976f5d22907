package com.oblevex.justinmobile.obscured;

/**
 * The lock asked for a key that the session does not have.
 */
public class InvalidKeyException extends RuntimeException {

	/**
	 * Unchecked, so it leaves ApduStack.process without a status word.
	 */
	public InvalidKeyException(String message) {
		super(message);
	}
}
