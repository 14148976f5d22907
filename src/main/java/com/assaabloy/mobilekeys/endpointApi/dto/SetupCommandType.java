package com.assaabloy.mobilekeys.endpointApi.dto;

/** The commands the server sends during endpoint setup. */
public enum SetupCommandType {
    /**
     * Declaration order fixes ordinal(); adding a new type at the end keeps the others' values.
     */
    PERSONALIZE, CDM, POLL, AKE
}
