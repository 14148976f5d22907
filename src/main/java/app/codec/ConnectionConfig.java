package app.codec;

/** Settings of a BLE connection to a reader. */
public interface ConnectionConfig {
    /** Phone classes that need a different connection set-up. */
    enum ProfileType {
        STANDARD, EXTENDED
    }

    boolean shouldNegotiateMtu();

    int getConnectionTimeout();

    int getDisconnectionTimeout();

    int getApduTimeout();

    int getApduFragmentTimeout();

    byte[] getEotPayload();

    int getConnectionPriority();

    int getScanMode();

    /**
     * In milliseconds, as the name says; the int timeouts above do not state their unit.
     */
    long getReportDelayMillis();

    int getControllablePowerUsage();

    int physicalFlags();

    int transportFlags();

    boolean autoConnect();
}
