package com.oblevex.justinmobile.obscured;

/**
 * Settings of a stack coordinator.
 */
public class CoordinatorConfig {

	private final boolean retryAllowed;

	/**
	 * @param retryAllowed whether a failure without a result from the lock may be retried
	 */
	public CoordinatorConfig(boolean retryAllowed) {
		this.retryAllowed = retryAllowed;
	}

	/**
	 * StackCoordinatorBase treats a missing config as no retry.
	 */
	public boolean isRetryAllowed() {
		return retryAllowed;
	}
}
