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
    DATA_STORAGE_DECRYPTION_FAILED;

    /** The code for an HTTP status the server answered with: a server failure or one outside the protocol. */
    public static InternalErrorCode fromStatusCode(int statusCode) {
        // 500 and 503 give SERVER_COMMUNICATION_FAILED; 404, or even 200, give UNKNOWN_ERROR.
        return statusCode >= 500 ? SERVER_COMMUNICATION_FAILED : UNKNOWN_ERROR;
    }
}
