package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.StatusWord;

/** The outcome of a key applet command: status, status word and the data read from the response. */
public class CommandResult {
    public enum Status {
        SUCCESS, FAILED
    }

    private final Status status;
    private final StatusWord statusWord;
    /**
     * Its type depends on the command: LIST ADF gives a Map of Oid to Metadata. Null on failure.
     */
    private final Object responseData;

    public CommandResult(Status status, StatusWord statusWord, Object responseData) {
        this.status = status;
        this.statusWord = statusWord;
        this.responseData = responseData;
    }

    public Status status() {
        return status;
    }

    public StatusWord statusWord() {
        return statusWord;
    }

    public Object responseData() {
        return responseData;
    }
}
