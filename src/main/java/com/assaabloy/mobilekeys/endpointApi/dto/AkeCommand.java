package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.List;

/** APDUs (hex) for the key applet, and whether its session stays open for the next command. */
public class AkeCommand extends SetupCommand {
    /**
     * With no setters, these keep their defaults, null and false, unless the JSON reader fills
     * them.
     */
    private List<String> commands;
    private boolean keepSession;

    public List<String> getCommands() {
        return commands;
    }

    public boolean isKeepSession() {
        return keepSession;
    }
}
