package com.oblevex.justinmobile.obscured;

/**
 * An unrecoverable error of the stack or of its coordinator.
 */
public class StackException extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare it.
	 */
	public StackException(String message) {
		super(message);
	}
}
