package app.codec;

public interface ScanResponseListener {
    void onScanResult(ProximityDevice proximityDevice);

    void onScanFailed(ProximityDevice proximityDevice);

    void onScanBatch(ProximityDevice proximityDevice);
}
