package app.codec;

/** The exchange timers of a reader connection. */
public enum DeviceEvent {
    TIMEOUT_A, TIMEOUT_B, TIMEOUT_C, TIMEOUT_D;

    /**
     * Both fields hold the constant's name, for example TIMEOUT_A.
     */
    public final String label = name();
    public final String name = name();
}
