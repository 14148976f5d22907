package com.assaabloy.mobilekeys.api.secureelement;

import com.assaabloy.seos.access.apdu.StatusWord;

/** A command the secure element refused, or a failure talking to it. */
public class SecureElementException extends RuntimeException {
    private final StatusWord statusWord;

    /**
     * Transport failures carry no status word, so getStatusWord() returns null and
     * ApiException.getErrorStatus() does too.
     */
    public SecureElementException(String message, Throwable cause) {
        super(message, cause);
        this.statusWord = null;
    }

    public SecureElementException(String message, StatusWord statusWord) {
        super(message);
        this.statusWord = statusWord;
    }

    public StatusWord getStatusWord() {
        return statusWord;
    }
}
