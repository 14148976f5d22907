package com.assaabloy.mobilekeys.endpointApi.dto;

/** A command of the setup protocol, read from the server's JSON. */
public abstract class SetupCommand {
    /**
     * Abstract, so only the subclasses are built; fields stay null until the JSON fills them.
     */
    private SetupCommandType commandType;
    private String commandId;

    public SetupCommandType getCommandType() {
        return commandType;
    }

    public String getCommandId() {
        return commandId;
    }
}
