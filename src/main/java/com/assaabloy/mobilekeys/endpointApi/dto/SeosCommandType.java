package com.assaabloy.mobilekeys.endpointApi.dto;

/** The commands the server sends in an update or unregister exchange. */
public enum SeosCommandType {
    /**
     * Separate from SetupCommandType, though both hold a POLL.
     */
    POLL, ISSUE, UPDATE, REVOKE, UNINSTALL
}
