package com.assaabloy.mobilekeys.api;

/** Told when a queued transaction with the server completes or fails. */
public interface MobileKeysCallback {
    void handleMobileKeysTransactionCompleted();

    /**
     * The exception's error code and status word tell the app what failed.
     */
    void handleMobileKeysTransactionFailed(MobileKeysException exception);
}
