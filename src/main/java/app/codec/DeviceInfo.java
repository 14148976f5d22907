package app.codec;

import com.assaabloy.mobilekeys.api.ble.Device;

/** A central connected to the peripheral-mode GATT server, and whether it subscribed. */
public class DeviceInfo extends Device {
    /**
     * False until setSubscribed is called, so a new central starts unsubscribed.
     */
    private boolean subscribed;

    public DeviceInfo(String address, String name) {
        super(address, name);
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
