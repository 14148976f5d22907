/*
 * Receives reader appearance, update and disappearance events, each with the affected
 * ProximityDevice.
 */
package app.codec;

public interface ScanResponseListener {
    void onReaderDisappeared(ProximityDevice proximityDevice);

    void onReaderAppeared(ProximityDevice proximityDevice);

    void onReaderUpdated(ProximityDevice proximityDevice);
}
