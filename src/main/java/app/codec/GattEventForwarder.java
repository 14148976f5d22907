/*
 * Relays GATT client callbacks onto a Scheduler, so the GattSession listener handles them on the
 * scheduler's thread and not on the thread that delivered the callback. Each override first calls
 * the base callback. It then wraps the forwarding call in a small GattTask subclass and posts it,
 * passing the listener as the task's error handler, so a GattSessionException thrown by the
 * listener is routed back to its own onSessionError. Values the listener needs, such as status,
 * MTU, new state or the characteristic bytes, are captured by the local task classes at callback
 * time.
 */
package app.codec;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.lang.ref.WeakReference;

public class GattEventForwarder extends BaseGattCallback {
    /**
     * Held weakly so this forwarder does not keep the scheduler reachable. The reference is read
     * again on every callback.
     */
    private final WeakReference<Scheduler> managerRef;
    private final GattSession listener;

    public GattEventForwarder(Scheduler scheduler, GattSession listener) {
        this.managerRef = new WeakReference<>(scheduler);
        this.listener = listener;
    }

    @Override 
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // The bytes are captured when the callback fires rather than when the posted task runs, so
        // the listener gets the value tied to this notification.
        byte[] value = characteristic.getValue();
        class CharacteristicChangedTask extends GattTask {
            public CharacteristicChangedTask(BluetoothGatt targetGatt, GattErrorHandler callback) {
                super(targetGatt, callback);
            }

            @Override 
            public void execute(BluetoothGatt gatt) {
                GattEventForwarder.this.listener.sendData(gatt, value);
            }
        }
        this.managerRef.get().post(new CharacteristicChangedTask(gatt, this.listener));
    }

    @Override 
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        class CharacteristicWriteTask extends GattTask {
            public CharacteristicWriteTask(BluetoothGatt targetGatt, GattErrorHandler callback) {
                super(targetGatt, callback);
            }

            @Override 
            public void execute(BluetoothGatt targetGatt) {
                // Only the gatt reaches the listener. The write status is not forwarded, and
                // completion is reported through onCharacteristicChanged.
                GattEventForwarder.this.listener.onCharacteristicChanged(targetGatt);
            }
        }
        this.managerRef.get().post(new CharacteristicWriteTask(gatt, this.listener));
    }

    @Override 
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        class ConnectionStateChangeTask extends GattTask {
            public ConnectionStateChangeTask(BluetoothGatt targetGatt, GattErrorHandler callback) {
                super(targetGatt, callback);
            }

            @Override 
            public void execute(BluetoothGatt targetGatt) {
                // status and newState are effectively final parameters captured by the local
                // class, so the task sees the values of this particular callback.
                GattEventForwarder.this.listener.onConnectionStateChange(targetGatt, status, newState);
            }
        }
        this.managerRef.get().post(new ConnectionStateChangeTask(gatt, this.listener));
    }

    @Override 
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        class DescriptorWriteTask extends GattTask {
            public DescriptorWriteTask(BluetoothGatt targetGatt, GattErrorHandler callback) {
                super(targetGatt, callback);
            }

            @Override 
            public void execute(BluetoothGatt targetGatt) {
                // A descriptor write completion goes to the same listener method as a
                // characteristic write, so the listener cannot tell the two apart.
                GattEventForwarder.this.listener.onCharacteristicChanged(targetGatt);
            }
        }
        this.managerRef.get().post(new DescriptorWriteTask(gatt, this.listener));
    }

    @Override 
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        class MtuChangedTask extends GattTask {
            public MtuChangedTask(BluetoothGatt targetGatt, GattErrorHandler callback) {
                super(targetGatt, callback);
            }

            @Override 
            public void execute(BluetoothGatt targetGatt) {
                // The negotiated MTU and its status are passed through unchanged.
                GattEventForwarder.this.listener.onMtuChanged(targetGatt, mtu, status);
            }
        }
        this.managerRef.get().post(new MtuChangedTask(gatt, this.listener));
    }

    @Override 
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        class ServicesDiscoveredTask extends GattTask {
            public ServicesDiscoveredTask(BluetoothGatt targetGatt, GattErrorHandler callback) {
                super(targetGatt, callback);
            }

            @Override 
            public void execute(BluetoothGatt targetGatt) {
                GattEventForwarder.this.listener.onServicesDiscovered(targetGatt, status);
            }
        }
        this.managerRef.get().post(new ServicesDiscoveredTask(gatt, this.listener));
    }
}
