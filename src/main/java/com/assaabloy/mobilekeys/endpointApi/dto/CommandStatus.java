package com.assaabloy.mobilekeys.endpointApi.dto;

/** Whether the endpoint carried out a command. */
public enum CommandStatus {
    /**
     * Only two outcomes; there is no partial success.
     */
    OK, FAILED
}
