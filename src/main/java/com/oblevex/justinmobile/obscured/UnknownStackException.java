package com.oblevex.justinmobile.obscured;

/**
 * The lock selected a stack version this SDK does not run.
 */
public class UnknownStackException extends RuntimeException {

	/**
	 * As a RuntimeException it needs no throws clause in the methods that raise it.
	 */
	public UnknownStackException(String message) {
		super(message);
	}
}
