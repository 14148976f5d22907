package app.codec;

public interface GattCallbackListener {
    void onConnected();

    void onDisconnected();

    void onServicesDiscovered();

    void onMtuChanged();
}
