package com.oblevex.justinmobile.obscured;

/**
 * Told by the ApduStack when the lock has sent its result.
 */
public interface StackListener {

	/**
	 * Called from ApduStack.process after the result record is stored in the key.
	 */
	void onProcessCompleted();
}
