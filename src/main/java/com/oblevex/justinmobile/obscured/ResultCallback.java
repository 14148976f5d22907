package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Set by the app: receives the result of an HCE opening.
 */
public interface ResultCallback {

	/**
	 * keyId says which key the result belongs to.
	 */
	void onSuccess(OpResult result, String keyId);

	void onFailure(JustinException exception, String keyId);
}
