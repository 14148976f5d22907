package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Receives the result of a BLE opening.
 */
public interface ResultDispatcher {

	void onResult(ResponseParser response);

	/**
	 * retryAllowed says whether the opening may be tried again after this failure.
	 */
	void onFailure(JustinException exception, boolean retryAllowed);
}
