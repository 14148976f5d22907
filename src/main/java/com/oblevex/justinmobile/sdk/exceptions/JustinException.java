package com.oblevex.justinmobile.sdk.exceptions;

/**
 * A failed opening, identified by its error code.
 */
public class JustinException extends Exception {

	private final int code;

	public JustinException(int code) {
		// The message holds only the number, for example "Error 5".
		super("Error " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
