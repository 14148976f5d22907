package com.assaabloy.mobilekeys.api.ble;

/** Posted on the event bus when scanning starts or stops. */
public final class ScanStateEvent {
    private final boolean scanning;

    /**
     * Private, so events come only from the two factories. Each call makes a new object, so
     * compare isScanning(), not references.
     */
    private ScanStateEvent(boolean scanning) {
        this.scanning = scanning;
    }

    public static ScanStateEvent scanningStarted() {
        return new ScanStateEvent(true);
    }

    public static ScanStateEvent scanningStopped() {
        return new ScanStateEvent(false);
    }

    public boolean isScanning() {
        return scanning;
    }
}
