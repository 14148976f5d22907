/*
 * Runnable carrying a negotiated MTU for one device. When run, it hands the device and MTU to the
 * GATT server's peer through onMtuChanged.
 */
package app.codec;

import android.bluetooth.BluetoothDevice;

public final class MtuChangedTask implements Runnable {

    public final GattServerCallback server;
    public final int mtu;
    public final BluetoothDevice device;

    public MtuChangedTask(GattServerCallback gattServerCallback, int mtu, BluetoothDevice bluetoothDevice) {
        this.server = gattServerCallback;
        this.mtu = mtu;
        this.device = bluetoothDevice;
    }

    @Override
    public final void run() {
        new StringBuilder(StringDecoder.decodeAndIntern("", (char) 0x19,
                (char) 0x90, (char) 0x01)).append(this.mtu);
        // The peer is looked up when the task runs, not when it is created.
        this.server.getPeer().onMtuChanged(this.device, this.mtu);
    }
}
