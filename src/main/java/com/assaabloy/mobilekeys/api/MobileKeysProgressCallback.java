package com.assaabloy.mobilekeys.api;

/** A callback that is also told of each step of a transaction. */
public interface MobileKeysProgressCallback extends MobileKeysCallback {
    /**
     * The event's type follows the server command; a command with no matching name arrives as
     * OTHER.
     */
    void handleMobileKeysTransactionProgress(ProgressEvent event);
}
