/*
 * Receives the connection and advertising lifecycle events that BleConnector forwards.
 */
package app.codec;

public interface ConnectionCallbacks {
    void onConnectStarted();

    void onConnectionLost();

    void onDisconnectRequested();

    void onError();

    void onReady();

    void onAdvertisingStopped();
}
