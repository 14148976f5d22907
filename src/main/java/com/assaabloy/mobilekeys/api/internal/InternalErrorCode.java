package com.assaabloy.mobilekeys.api.internal;

/** The SDK's internal error codes. */
public enum InternalErrorCode {
    UNKNOWN_ERROR,
    UNKNOWN_INVITATION_CODE,
    ENDPOINT_NOT_SETUP,
    ENDPOINT_ERROR,
    INTERNAL_ERROR,
    SECURE_ELEMENT_ERROR,
    SERVER_COMMUNICATION_FAILED,
    DATA_STORAGE_ENCRYPTION_FAILED,
    DATA_STORAGE_DECRYPTION_FAILED
}
