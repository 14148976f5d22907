package com.assaabloy.mobilekeys.api.ble.profile;

/** Versions of the reader's advertised communication profile. */
public enum CommunicationProfileVersion {
    /**
     * Declaration order sets ordinal() and compareTo(), with V0 lowest.
     */
    V0, V1, V1NA
}
