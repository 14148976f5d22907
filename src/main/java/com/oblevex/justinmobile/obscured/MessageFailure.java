/*
 * Failure holding a text message; clear resets both fields to null.
 */
package com.oblevex.justinmobile.obscured;

public final class MessageFailure extends JustinFailure {

	public String message;

	public void clear() {
		message = null;
		exception = null;
	}	
}
