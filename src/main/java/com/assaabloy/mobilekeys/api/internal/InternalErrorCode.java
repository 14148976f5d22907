package com.assaabloy.mobilekeys.api.internal;

/** Internal error codes of the key SDK (the ones the card runtime part reports). */
public enum InternalErrorCode {
    DATA_STORAGE_ENCRYPTION_FAILED
}
