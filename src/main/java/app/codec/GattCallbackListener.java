/*
 * Callbacks signalling whether readers, and connectable readers, are in range or not.
 */
package app.codec;

public interface GattCallbackListener {
    void onNoReadersInRange();

    void onNoConnectableReaderInRange();

    void onConnectableReaderInRange();

    void onReadersInRange();
}
