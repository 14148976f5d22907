/*
 * Schedules BLE advertising attempts on a Scheduler and forwards connection events to
 * ConnectionCallbacks, while subclasses supply the actual start, stop and capability checks. A
 * connect request posts the single ConnectRunnable. If advertising is not yet possible, that
 * runnable reposts itself with a delay until it is, and then records whether startAdvertising
 * succeeded. Cancelling removes any pending connect and queues the StopRunnable, which stops
 * advertising and clears the flag. The advertising flag is the shared state: the runnables write
 * it and isAdvertising reads it.
 */
package app.codec;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BleConnector {
    private static final Logger LOG = LoggerFactory.getLogger(BleConnector.class);
    private final ReaderConfig settings;
    private final Scheduler scheduler;
    private final Context context;
    /**
     * True only after startAdvertising returned true, and reset to false whenever the stop task
     * runs.
     */
    private boolean advertising = false;
    private final Runnable connectRunnable;
    private final Runnable stopRunnable;
    private final ConnectionCallbacks callbacks;

    public BleConnector(Scheduler scheduler, Context appContext, ReaderConfig settings, ConnectionCallbacks callbacks) {
        this.scheduler = scheduler;
        this.context = appContext;
        this.settings = settings;
        this.callbacks = callbacks;
        // The two runnables are created once and reused, so removeCallbacks in cancelPending can
        // match the exact instance that postConnect posted.
        this.connectRunnable = new ConnectRunnable();
        this.stopRunnable = new StopRunnable();
    }

    public abstract boolean stopAdvertising();

    public abstract boolean startAdvertising();

    public abstract boolean canAdvertise();

    /**
     * The pending connect is removed before the stop is queued, so a delayed retry cannot start
     * advertising again after the stop.
     */
    public void cancelPending() {
        this.scheduler.removeCallbacks(this.connectRunnable);
        this.scheduler.execute(this.stopRunnable);
    }

    public void connectNow() {
        postConnect(0L);
    }

    public Context getAppContext() {
        return this.context;
    }

    public BluetoothManager getBluetoothManager() {
        return (BluetoothManager) this.context.getSystemService(sussuu.b0410ААА04100410А("", '1', '\u0012', '\0'));
    }

    public ReaderConfig getSettings() {
        return this.settings;
    }

    public synchronized boolean isAdvertising() {
        return this.advertising;
    }

    public void notifyConnectStart() {
        this.callbacks.onConnectStarted();
    }

    public void notifyConnectionLost() {
        this.callbacks.onConnectionLost();
    }

    public void notifyDisconnect() {
        this.callbacks.onDisconnectRequested();
    }

    public void notifyReady() {
        this.callbacks.onReady();
    }

    public void notifyAdvertisingStopped() {
        this.callbacks.onAdvertisingStopped();
    }

    public void notifyError() {
        this.callbacks.onError();
    }

    public void postConnect(long delay) {
        this.scheduler.postDelayed(this.connectRunnable, delay);
    }

    /**
     * Cancels any pending connect and stops advertising, then queues an immediate new connect
     * attempt.
     */
    public void reset() {
        stopPending();
        retryConnect();
    }

    public void retryConnect() {
        postConnect(0L);
    }

    public void stopPending() {
        cancelPending();
    }

    private final class StopRunnable implements Runnable {
        private StopRunnable() {
        }

        @Override 
        public final void run() {
            try {
                BleConnector.this.stopAdvertising();
            } catch (Exception e) {
                // failures here are ignored; the advertising flag is cleared regardless
            }
            BleConnector.this.advertising = false;
        }
    }

    private final class ConnectRunnable implements Runnable {
        private ConnectRunnable() {
        }

        @Override 
        public final void run() {
            // When advertising is not possible yet, the task reposts itself instead of giving up,
            // so it keeps retrying until canAdvertise is true or cancelPending removes it.
            if (!BleConnector.this.canAdvertise()) {
                // A missing BLE permission backs off ten times longer than other causes. For
                // example, a retry delay of 500 ms waits 5000 ms without permission and 500 ms
                // otherwise.
                if (!BleSupportHelper.hasBlePermission(BleConnector.this.context)) {
                    BleConnector.this.postConnect(BleConnector.this.getSettings().getRetryDelayMillis() * 10L);
                    return;
                }
                BleConnector.this.postConnect(BleConnector.this.getSettings().getRetryDelayMillis());
                return;
            }
            BleConnector.this.advertising = BleConnector.this.startAdvertising();
        }
    }
}
