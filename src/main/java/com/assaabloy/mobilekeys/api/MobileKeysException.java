/*
 * Carries a public error code and an optional card status word alongside the usual message and
 * cause. Every constructor ends in the four-argument one, so the message defaults to a code's
 * name. The internal-code form keeps the internal code's name as the message and maps it to a
 * public code through MobileKeysApiErrorCode.of.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.seos.access.apdu.StatusWord;

/** A failed call or transaction, with its error code and, from the secure element, its status word. */
public class MobileKeysException extends Exception {
    private final MobileKeysApiErrorCode errorCode;
    private final StatusWord errorStatus;

    public MobileKeysException(MobileKeysApiErrorCode errorCode) {
        // No cause and no status word.
        this(errorCode, null);
    }

    public MobileKeysException(MobileKeysApiErrorCode errorCode, Throwable cause) {
        this(errorCode.name(), errorCode, cause, null);
    }

    public MobileKeysException(InternalErrorCode internalCode, Throwable cause, StatusWord errorStatus) {
        this(internalCode.name(), MobileKeysApiErrorCode.of(internalCode), cause, errorStatus);
    }

    public MobileKeysException(String message, MobileKeysApiErrorCode errorCode, Throwable cause, StatusWord errorStatus) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorStatus = errorStatus;
    }

    public MobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Null for the two error-code constructors, which never pass one.
     */
    public StatusWord getErrorStatus() {
        return errorStatus;
    }
}
