package com.oblevex.justinmobile.obscured;

/**
 * Identifies an error resulting of an operation described by OpResult
 *
 */
public final class OpResultFailure extends JustinFailure {

	/**
	 * Response of the operation (see OpResult)
	 */
	public ResponseParser result;
	
	/**
	 * Message describing the error
	 */
	public String message;
	
	/**
	 * Resets all fields, including the inherited exception, so the object can be reused.
	 */
	public void clear() {
		message = null;
		exception = null;
		result = null;
	}	
}
