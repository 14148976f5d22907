package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * A ResultCallback that is also told when the lock changed the key during an HCE opening.
 */
public interface KeyUpdateCallback extends ResultCallback {

	/**
	 * keyId names the key that changed; mobileKey holds its new fields.
	 */
	void onMobileKeyUpdated(MobileKey mobileKey, String keyId);
}
