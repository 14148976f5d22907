package com.assaabloy.mobilekeys.api.secureelement;

/** Where and what to acknowledge to the server when an uninstall finishes later. */
public class AsynchronousUninstallParameters {
    private final String acknowledgeUrl;
    private final String acknowledgement;

    /**
     * Both strings are stored as given and unchecked; either may be null.
     */
    public AsynchronousUninstallParameters(String acknowledgeUrl, String acknowledgement) {
        this.acknowledgeUrl = acknowledgeUrl;
        this.acknowledgement = acknowledgement;
    }

    public String getAcknowledgeUrl() {
        return acknowledgeUrl;
    }

    public String getAcknowledgement() {
        return acknowledgement;
    }
}
