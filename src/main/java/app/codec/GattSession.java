/*
 * Drives one GATT client connection to a reader through a fixed order of steps. It connects, sets
 * the connection priority, optionally negotiates the MTU, discovers services, picks the first
 * configured service whose characteristic exists, enables notifications, then alternates fragment
 * writes with reader notifications. Each public callback first drops calls from a BluetoothGatt
 * other than the current one, so a stale connection cannot disturb a newer session. The active
 * flag gates connect, closing records whether a disconnect was asked for, and writing holds back a
 * new write until the last one completes. Teardown runs through finish, which closes the
 * connection, tells the DeviceListener and reports the final state to the SessionListener.
 */
package app.codec;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.SessionState;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.Map;
import java.util.UUID;

/**
 * GATT client session with one reader: connects, negotiates the MTU, finds the lock service,
 * subscribes to its characteristic, then writes the exchange's fragments and hands the reader's
 * notifications to the {@link DeviceListener}. Callbacks arrive on the scheduler through
 * {@link GattEventForwarder}.
 */
public abstract class GattSession implements GattErrorHandler {
    /**
     * This is the standard Client Characteristic Configuration descriptor. Writing the
     * enable-notification value to it turns notifications on at the reader.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    protected final Context context;
    protected final ConnectionConfig connectionSettings;
    protected DeviceListener channel;
    private final Scheduler scheduler;
    private final Map<Integer, UuidPair> serviceUuids;
    private final SessionListener listener;
    private final ConnectionConfig.ProfileType profileType;
    private ProximityDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    /**
     * Holds the last state given to setSessionState. onCharacteristicChanged reads it to tell the
     * subscription write from a fragment write, and finish reports it.
     */
    private SessionState state = SessionState.CLOSED;
    private boolean active;
    /**
     * disconnectGatt sets this so that a later STATE_DISCONNECTED is treated as expected.
     * onSessionError clears it again so that its teardown counts as unexpected.
     */
    private boolean closing;
    /**
     * True while a characteristic write is outstanding. sendData starts a write only when it is
     * false, so fragments never overlap.
     */
    private boolean writing;

    public GattSession(Context context, Scheduler scheduler, Map<Integer, UuidPair> serviceUuids,
            SessionListener listener, ConnectionConfig connectionSettings, ConnectionConfig.ProfileType profileType) {
        this.context = context;
        this.scheduler = scheduler;
        this.serviceUuids = serviceUuids;
        this.listener = listener;
        this.connectionSettings = connectionSettings;
        this.profileType = profileType;
    }

    protected abstract BluetoothGatt connectGatt(BluetoothDevice device, BaseGattCallback callback);

    /** Asks for a larger MTU; false when this connector does not, so discovery starts at once. */
    protected abstract boolean requestLargerMtu(BluetoothGatt gatt);

    public abstract void onReconnectAttempt(int tries);

    protected abstract void setConnectionPriority(BluetoothGatt gatt, int priority);

    public boolean isActive() {
        return active;
    }

    public ProximityDevice getDevice() {
        return device;
    }

    protected void setSessionState(SessionState state) {
        this.state = state;
        listener.onStateChanged(state);
    }

    /** Starts a session with the reader; false when one runs or the listener refuses the reader. */
    public boolean connect(ProximityDevice reader, DeviceListener deviceListener) {
        // A second connect while a session is active is refused, and the running session is left
        // untouched.
        if (active || !deviceListener.matchesDevice(reader)) {
            return false;
        }
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // With no adapter the listener gets onTimeout and no session field is changed.
        if (adapter == null) {
            deviceListener.onTimeout();
            return false;
        }
        // Every per-session field is reset here so a session reused after an earlier one starts
        // from a known state.
        channel = deviceListener;
        device = reader;
        active = true;
        closing = false;
        writing = false;
        setSessionState(SessionState.CONNECTING);
        gatt = connectGatt(adapter.getRemoteDevice(reader.address()), new GattEventForwarder(scheduler, this));
        // connectGatt can return null. In that case the session goes back to inactive and the
        // listener gets onTimeout.
        if (gatt == null) {
            active = false;
            device = null;
            deviceListener.onTimeout();
            return false;
        }
        return true;
    }

    public void disconnectGatt() {
        closing = true;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void closeGatt() {
        if (gatt != null) {
            gatt.close();
        }
        gatt = null;
        characteristic = null;
        active = false;
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Drops callbacks from any connection other than the current one, such as an earlier one
        // that was already closed.
        if (gatt != this.gatt) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            setSessionState(SessionState.CONNECTED);
            setConnectionPriority(gatt, connectionSettings.getConnectionPriority());
            // When no MTU request is made, discovery starts here. Otherwise onMtuChanged starts
            // it.
            if (!requestLargerMtu(gatt)) {
                gatt.discoverServices();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A disconnect ends the session. Whether it was asked for decides which
            // SessionListener method finish calls.
            finish(closing);
        }
    }

    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (gatt != this.gatt) {
            return;
        }
        // A failed MTU exchange still goes on to discovery at the default size. Only a successful
        // exchange is reported to the listeners.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            listener.onPacketReceived(device, mtu);
            channel.onStatusChanged(mtu);
        }
        gatt.discoverServices();
    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (gatt != this.gatt) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            throw new GattSessionException("service discovery failed: " + status, true);
        }
        // The map's iteration order decides which pair is used when a reader offers more than one
        // configured service.
        for (UuidPair pair : serviceUuids.values()) {
            BluetoothGattService service = gatt.getService(pair.getServiceUuid());
            if (service != null && service.getCharacteristic(pair.getCharacteristicUuid()) != null) {
                characteristic = service.getCharacteristic(pair.getCharacteristicUuid());
                break;
            }
        }
        if (characteristic == null) {
            throw new GattSessionException("no lock service on the reader", true);
        }
        setSessionState(SessionState.DISCOVERED);
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        // Without the descriptor, the characteristic counts as subscribed at once.
        if (descriptor == null) {
            onSubscribed(gatt);
            return;
        }
        setSessionState(SessionState.SUBSCRIBING);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    /** A descriptor or characteristic write completed: the next fragment may go out. */
    public void onCharacteristicChanged(BluetoothGatt gatt) {
        if (gatt != this.gatt) {
            return;
        }
        // The completion of the descriptor write also arrives here. While the state is
        // SUBSCRIBING, it completes the subscription instead of a fragment write.
        if (state == SessionState.SUBSCRIBING) {
            onSubscribed(gatt);
            return;
        }
        writing = false;
        sendNext(gatt);
    }

    /** The reader notified data. */
    public void sendData(BluetoothGatt gatt, byte[] data) {
        if (gatt != this.gatt) {
            return;
        }
        channel.onDataReceived(data);
        // A notification may free the next fragment. It is sent only when no write is outstanding
        // and the connection is still open.
        if (!writing && this.gatt != null) {
            sendNext(gatt);
        }
    }

    @Override
    public void onSessionError(BluetoothGatt gatt, GattSessionException error) {
        if (gatt != this.gatt) {
            return;
        }
        // Asks for a disconnect, then clears closing so the end counts as unexpected. finish
        // closes the connection at once instead of waiting for the disconnect callback.
        disconnectGatt();
        closing = false;
        finish(false);
    }

    private void onSubscribed(BluetoothGatt gatt) {
        setSessionState(SessionState.SUBSCRIBED);
        channel.onDisconnected();
        sendNext(gatt);
    }

    @SuppressWarnings("deprecation")
    private void sendNext(BluetoothGatt gatt) {
        // If there is no pending data, or the listener reports it cannot open, the session waits
        // in RECEIVE for the reader's notifications.
        byte[] data = channel.isOpenable() ? channel.getPendingData() : null;
        if (data == null) {
            setSessionState(SessionState.RECEIVE);
            return;
        }
        setSessionState(SessionState.TRANSMIT);
        // writing is set before the write so that onCharacteristicChanged can clear it when the
        // write completes.
        writing = true;
        characteristic.setValue(data);
        gatt.writeCharacteristic(characteristic);
    }

    private void finish(boolean expected) {
        // Device, listener and state are captured before closeGatt and the DISCONNECTED update
        // overwrite them. This way the SessionListener gets the state the session actually ended
        // in.
        ProximityDevice ended = device;
        DeviceListener ending = channel;
        SessionState last = state;
        closeGatt();
        device = null;
        ending.onTimeout();
        setSessionState(SessionState.DISCONNECTED);
        // An asked-for disconnect goes to onSessionStarted and any other end goes to
        // onSessionEnded, each with the device and the last state.
        if (expected) {
            listener.onSessionStarted(ended, last);
        } else {
            listener.onSessionEnded(ended, last);
        }
    }
}
