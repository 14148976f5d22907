/*
 * Holds the two socket timeouts that NetworkReaderController hands to SocketResource when it opens
 * a reader; values are stored as given, without range checks.
 */
package com.assaabloy.mobilekeys.api.network;

/** Timeouts of network reader connections, in milliseconds. */
public final class NetworkParameters {
    private final int connectionTimeout;
    private final int packetTimeout;

    public NetworkParameters(int connectionTimeout, int packetTimeout) {
        this.connectionTimeout = connectionTimeout;
        this.packetTimeout = packetTimeout;
    }

    public int connectionTimeout() {
        return connectionTimeout;
    }

    public int packetTimeout() {
        return packetTimeout;
    }
}
