/*
 * Receives scan lifecycle notifications: start, stop and each detected device.
 */
package app.codec;

public interface ReaderCallbacks {

    void onDeviceDetected(ScanData scanResult);

    void onScanStopped();

    void onScanStarted();
}
