package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.apdu.StatusWord;

/** Unchecked failure of the key SDK, with its internal error code. */
public class ApiException extends RuntimeException {
    private final InternalErrorCode errorCode;

    public ApiException(InternalErrorCode errorCode) {
        // The cast picks the Throwable constructor; a bare null would match both two-argument
        // constructors and not compile.
        this(errorCode, (Throwable) null);
    }

    public ApiException(InternalErrorCode errorCode, Throwable cause) {
        // The message is the code's name, such as "ENDPOINT_ERROR"; a null code throws
        // NullPointerException here.
        super(errorCode.name(), cause);
        this.errorCode = errorCode;
    }

    public ApiException(InternalErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public InternalErrorCode getErrorCode() {
        return errorCode;
    }

    /** The status word of a secure element failure behind this one, if any. */
    public StatusWord getErrorStatus() {
        // Only the direct cause is checked; a SecureElementException deeper in the chain gives
        // null.
        return getCause() instanceof SecureElementException ? ((SecureElementException) getCause()).getStatusWord() : null;
    }
}
