package com.assaabloy.mobilekeys.endpointApi.dto;

/** A setup command with no fields of its own. */
public class RunCdmSession extends SetupCommand {
}
