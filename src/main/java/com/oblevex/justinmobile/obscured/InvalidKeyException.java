package com.oblevex.justinmobile.obscured;

/**
 * The lock asked for a key that the session does not have.
 */
public class InvalidKeyException2 extends RuntimeException {

	public InvalidKeyException2(String message) {
		super(message);
	}
}
