package app.codec;

/** Names a device in reports: its address. */
public final class DeviceLabels {
    private DeviceLabels() {
    }

    public static String labelOf(ProximityDevice device) {
        // A null device gives a null label instead of an exception.
        return device == null ? null : device.address();
    }
}
