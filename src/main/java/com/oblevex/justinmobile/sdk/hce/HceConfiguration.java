package com.oblevex.justinmobile.sdk.hce;

import com.oblevex.justinmobile.obscured.KeyRetriever;
import com.oblevex.justinmobile.obscured.ResultCallback;

/**
 * Set by the app before an HCE opening: where the keys come from, whether the lock may write
 * them, and who receives the result.
 */
public final class HceConfiguration {

	/**
	 * These fields are static, so every HCE opening in the process shares them until they are set
	 * again.
	 */
	private static KeyRetriever keyRetriever;
	/**
	 * Defaults to FALSE; because it is a boxed Boolean, null can be set and is returned as it is.
	 */
	private static Boolean mobileKeyInRWMode = Boolean.FALSE;
	private static ResultCallback resultCallback;

	private HceConfiguration() {
	}

	public static KeyRetriever getKeyRetriever() {
		return keyRetriever;
	}

	public static void setKeyRetriever(KeyRetriever retriever) {
		keyRetriever = retriever;
	}

	public static Boolean isMobileKeyInRWMode() {
		return mobileKeyInRWMode;
	}

	public static void setMobileKeyInRWMode(Boolean rwMode) {
		mobileKeyInRWMode = rwMode;
	}

	public static ResultCallback getResultCallback() {
		return resultCallback;
	}

	public static void setResultCallback(ResultCallback callback) {
		resultCallback = callback;
	}
}
