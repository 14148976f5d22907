package app.codec;

public interface ReaderCallbacks {

    void onDeviceDetected(ScanData scanResult);

    void onDisconnected2();

    void onConnected2();
}
