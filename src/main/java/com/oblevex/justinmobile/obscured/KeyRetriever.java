package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Set by the app: looks up the key with the id an HCE lock asks for.
 */
public interface KeyRetriever {

	MobileKey retrieve(String keyId);
}
