package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.List;

/** A server command of an update or unregister exchange, read from JSON. */
public class SeosCommand {
    /**
     * With no setters, absent JSON fields stay null, and 0 for the interval.
     */
    private SeosCommandType seosCommandType;
    private String commandId;
    private long pollIntervalMillis;
    private List<String> snmpApdus;

    public SeosCommandType getSeosCommandType() {
        return seosCommandType;
    }

    public String getCommandId() {
        return commandId;
    }

    public long getPollIntervalMillis() {
        return pollIntervalMillis;
    }

    public List<String> getSnmpApdus() {
        return snmpApdus;
    }
}
