/*
 * Holds the factory that gives each reader its own signal filter; ScanConfiguration builds it with
 * a default SignalFilterCreator.
 */
package com.assaabloy.mobilekeys.api.ble;

/** Reader scanning settings. */
public final class ReaderScanningParams {
    private final SignalFilterCreator signalFilterCreator;

    public ReaderScanningParams(SignalFilterCreator signalFilterCreator) {
        this.signalFilterCreator = signalFilterCreator;
    }

    public SignalFilterCreator getSignalFilterCreator() {
        return signalFilterCreator;
    }
}
