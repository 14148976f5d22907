package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.List;

/** The endpoint's answer to a server command: its status and the key applet's response APDUs (hex). */
public class SeosAcknowledgement {
    private CommandStatus commandStatus;
    private List<String> responseApdus;

    /**
     * The with methods return this, so a reply is built in one chain; lists are kept as given, not
     * copied.
     */
    public SeosAcknowledgement withCommandStatus(CommandStatus commandStatus) {
        this.commandStatus = commandStatus;
        return this;
    }

    public SeosAcknowledgement withResponseApdus(List<String> responseApdus) {
        this.responseApdus = responseApdus;
        return this;
    }

    public void setCommandStatus(CommandStatus commandStatus) {
        this.commandStatus = commandStatus;
    }
}
