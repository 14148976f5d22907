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
    private boolean scanning = false;
    public final Runnable scanTask;
    public final Runnable stopScanTask;

    public BluetoothReaderController(Context context, Scheduler scheduler, ReaderCallbacks callback, GattConnector connector) {
        this.context = context;
        this.scheduler = scheduler;
        this.connector = connector;
        this.listener = callback;
        this.scanTask = new ScanTask();
        this.stopScanTask = new StopScanTask();
        this.bluetoothReceiver = new BluetoothStateChangeReceiver(this, context);
    }

    public abstract boolean startScan();

    public abstract boolean isScanRequired();

    public BluetoothAdapter getBluetoothAdapter() {
        return ((BluetoothManager) context.getSystemService(StringDecoder.decodeWithGuard("OZdUeabh]", '6', '\u0001'))).getAdapter();
    }

    public abstract boolean stopScan();

    public abstract void stopAll();

    public abstract void onDeviceLost();

    @Override
    public abstract void onReadersInRange();

    @Override
    public abstract void onNoReadersInRange();

    /**
     * Stops everything, unregisters the Bluetooth receiver and then stops the scan.
     */
    public final void stopAndUnregister() {
        stopAll();
        bluetoothReceiver.unRegister();
        stopScan();
    }

    public void scheduleScanNow() {
        scheduleScan(0);
    }

    /**
     * Handles the lost device, unregisters the Bluetooth receiver and then stops the scan.
     */
    public final void disable() {
        onDeviceLost();
        bluetoothReceiver.unRegister();
        stopScan();
    }

    public boolean isBleEnabled() {
        return BleSupportHelper.isBleEnabled(context);
    }

    public void notifyDeviceFound(ScanData scanResult) {
        listener.onDeviceDetected(scanResult);
    }

    private final class StopScanTask implements Runnable {

        private StopScanTask() {
        }

        @Override
        public final void run() {
            try {
                stopScan();
            } catch (Exception e) {
                // A failed attempt is ignored; the listener is still notified below
            }
            setScanning(false);
            listener.onScanStopped();
        }
    }

    public final void scheduleScan(long delay) {
        scheduler.schedule(scanTask, delay);
    }

    public void scheduleScanDefault() {
        scheduleScan(DEFAULT_DELAY_MS);
    }

    private boolean setScanning(boolean scanning) {
        this.scanning = scanning;
        return scanning;
    }

    private final class ScanTask implements Runnable {
        private ScanTask() {
        }

        @Override
        public final void run() {
            if (isScanRequired()) {
                setScanning(startScan());
            }
            if (scanning) {
                listener.onScanStarted();
            } else if (BleSupportHelper.hasBlePermission(context)) {
                scheduleScan(DEFAULT_DELAY_MS);
            } else {
                // Without permission, check again less often
                scheduleScan(10 * DEFAULT_DELAY_MS);
            }
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    public void restartScan() {
        stopListening();
        scheduleScan(0);
    }

    public void stopListening() {
        scheduler.cancel(scanTask);
        scheduler.post(stopScanTask);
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
