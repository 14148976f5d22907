package app.codec;

import com.assaabloy.mobilekeys.api.ble.Device;

/** One reader exchange over a BLE link: data in, fragments out, timers and link events. */
public interface DeviceListener {
    boolean matchesDevice(Device device);

    boolean isOpenable();

    boolean hasPendingCommand();

    void onDisconnected();

    void onTimeout();

    void onStatusChanged(int mtu);

    void onDataReceived(byte[] data);

    byte[] getPendingData();

    /**
     * Optional: the default ignores reconnect attempts, so only listeners that track retries need
     * to override it.
     */
    default void onReconnectAttempt(int tries) {
    }
}
