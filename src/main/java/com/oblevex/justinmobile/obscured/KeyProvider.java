package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Hands the ApduStack the key the lock asks for: the session's key when the lock names none, or
 * the key with the given id together with whether the lock may write it.
 */
public interface KeyProvider {

	MobileKey getMobileKey();

	/**
	 * second says whether the lock may write the key; only Boolean.TRUE counts as writable.
	 */
	Pair<MobileKey, Boolean> getKeyPair(String keyId);
}
