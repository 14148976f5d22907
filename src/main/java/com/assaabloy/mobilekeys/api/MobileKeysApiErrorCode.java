package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;

/** The error codes the app is told. */
public enum MobileKeysApiErrorCode {
    /**
     * of() never returns SDK_BUSY.
     */
    SDK_BUSY,
    VAULT_CORRUPT,
    INTERNAL_ERROR,
    UNKNOWN_INVITATION_CODE,
    ENDPOINT_NOT_SETUP,
    SECURE_ELEMENT_ERROR,
    SERVER_COMMUNICATION_FAILED;

    /** The code an internal error is reported under: stored data that can't be read or written is a corrupt vault. */
    public static MobileKeysApiErrorCode of(InternalErrorCode code) {
        // A null code throws NullPointerException here. Any code not listed becomes
        // INTERNAL_ERROR.
        switch (code) {
            case DATA_STORAGE_ENCRYPTION_FAILED:
            case DATA_STORAGE_DECRYPTION_FAILED:
                return VAULT_CORRUPT;
            case UNKNOWN_INVITATION_CODE:
                return UNKNOWN_INVITATION_CODE;
            case ENDPOINT_NOT_SETUP:
                return ENDPOINT_NOT_SETUP;
            case SECURE_ELEMENT_ERROR:
                return SECURE_ELEMENT_ERROR;
            case SERVER_COMMUNICATION_FAILED:
                return SERVER_COMMUNICATION_FAILED;
            default:
                return INTERNAL_ERROR;
        }
    }
}
