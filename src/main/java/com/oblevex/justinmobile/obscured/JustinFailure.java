/*
 * Abstract failure result that exposes a public JustinException field.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public abstract class JustinFailure extends ResultBase {

	/**
	 * Detail of the failure
	 */
	public JustinException exception;
	
}
