package app.codec;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BluetoothReaderController implements
        BluetoothStateChangeReceiver.BluetoothStateChangedListener, GattCallbackListener {
    private static final Logger LOG = LoggerFactory.getLogger(BluetoothReaderController.class);
    public static final long DEFAULT_DELAY_MS = 1000;

    public final Context context;
    public final Scheduler scheduler;
    public final GattConnector connector;
    private final BluetoothStateChangeReceiver bluetoothReceiver;
    private final ReaderCallbacks listener;
    private boolean connecting = false;
    public final Runnable scanTask;
    public final Runnable connectTask;

    public BluetoothReaderController(Context context, Scheduler scheduler, ReaderCallbacks callback, GattConnector connector) {
        this.context = context;
        this.scheduler = scheduler;
        this.connector = connector;
        this.listener = callback;
        this.scanTask = new ScanTask();
        this.connectTask = new ConnectTask();
        this.bluetoothReceiver = new BluetoothStateChangeReceiver(this, context);
    }

    public abstract boolean isConnectable();

    public abstract boolean isScanRequired();

    public BluetoothAdapter getBluetoothAdapter() {
        return ((BluetoothManager) context.getSystemService(StringDecoder.decodeWithGuard("OZdUeabh]", '6', '\u0001'))).getAdapter();
    }

    public abstract boolean attemptConnect();

    public abstract void stopAll();

    public abstract void onDeviceLost();

    @Override
    public abstract void onReadersInRange();

    @Override
    public abstract void onNoReadersInRange();

    /**
     * Stops everything, unregisters the Bluetooth receiver and then attempts a connection.
     */
    public final void stopAndUnregister() {
        stopAll();
        bluetoothReceiver.unRegister();
        attemptConnect();
    }

    public void scheduleScanNow() {
        scheduleScan(0);
    }

    /**
     * Handles the lost device, unregisters the Bluetooth receiver and then attempts a connection.
     */
    public final void disable() {
        onDeviceLost();
        bluetoothReceiver.unRegister();
        attemptConnect();
    }

    public boolean isBleEnabled() {
        return BleSupportHelper.isBleEnabled(context);
    }

    public void notifyDeviceFound(ScanData scanResult) {
        listener.onDeviceDetected(scanResult);
    }

    private final class ConnectTask implements Runnable {

        private ConnectTask() {
        }

        @Override
        public final void run() {
            try {
                attemptConnect();
            } catch (Exception e) {
                // A failed attempt is ignored; the listener is still notified below
            }
            setConnecting(false);
            listener.onScanStopped();
        }
    }

    public final void scheduleScan(long delay) {
        scheduler.schedule(scanTask, delay);
    }

    public void scheduleScanDefault() {
        scheduleScan(DEFAULT_DELAY_MS);
    }

    private boolean setConnecting(boolean connecting) {
        this.connecting = connecting;
        return connecting;
    }

    private final class ScanTask implements Runnable {
        private ScanTask() {
        }

        @Override
        public final void run() {
            if (isScanRequired()) {
                setConnecting(isConnectable());
            }
            if (connecting) {
                listener.onScanStarted();
            } else if (BleSupportHelper.hasBlePermission(context)) {
                scheduleScan(DEFAULT_DELAY_MS);
            } else {
                // Without permission, check again less often
                scheduleScan(10 * DEFAULT_DELAY_MS);
            }
        }
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void restartScan() {
        stopListening();
        scheduleScan(0);
    }

    public void stopListening() {
        scheduler.cancel(scanTask);
        scheduler.post(connectTask);
    }

    public void registerReceiver() {
        this.bluetoothReceiver.register();
    }

    @Override
    public void onBluetoothDisabled() {
        this.stopListening();
    }

    @Override
    public void onBluetoothEnabled() {
        scheduleScanDefault();
    }
}
