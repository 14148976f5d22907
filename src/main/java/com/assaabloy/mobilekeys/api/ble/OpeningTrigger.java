package com.assaabloy.mobilekeys.api.ble;

/** How an opening trigger reaches a reader: over BLE, the network, or either. */
public class OpeningTrigger {
    /** Which transports a trigger may use. */
    public enum ConnectionMode {
        BLE_ONLY, NETWORK_ONLY, NETWORK_PREFERRED
    }

    /** Decides per reader whether the network is used. */
    public interface NetworkCondition {
        /**
         * Implementers override the method by this exact name.
         */
        boolean shoudlUseNetwork(Reader reader);
    }

    /**
     * No equals or hashCode override, so each trigger instance is its own key in
     * OpeningTriggerMediator's map.
     */
    private final ConnectionMode connectionMode;
    private final NetworkCondition networkCondition;
    private final boolean fallbackToBle;

    public OpeningTrigger(ConnectionMode connectionMode, NetworkCondition networkCondition, boolean fallbackToBle) {
        this.connectionMode = connectionMode;
        this.networkCondition = networkCondition;
        this.fallbackToBle = fallbackToBle;
    }

    public ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    public NetworkCondition getNetworkCondition() {
        return networkCondition;
    }

    public boolean failedNetworkShouldFallbackToBle() {
        return fallbackToBle;
    }
}
