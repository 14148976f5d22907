package app.codec;

public interface ReaderCallbacks {

    void onDeviceDetected(ScanResult2 scanResult);

    void onDisconnected2();

    void onConnected2();
}
