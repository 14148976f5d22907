/*
 * Base class for a Bluetooth LE server connector. It holds the scheduler, Android context, session
 * callback and reader configuration. It turns start, stop and restart into posts of two fixed
 * tasks, which call the subclass's openServer and closeServer on the scheduler. Since both tasks
 * are created once, scheduleCloseServer can remove a pending open before it posts the close, so
 * restart queues a close and then an open.
 */
package app.codec;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBleConnector {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractBleConnector.class);

    private final Scheduler handler;
    private final Context context;
    private final SessionCallback sessionCallback;
    private final ReaderConfig readerConfig;
    private final Runnable openServerTask;
    private final Runnable closeServerTask;

    public AbstractBleConnector(Scheduler handler, Context context,
            SessionCallback sessionCallback, ReaderConfig readerConfig) {
        this.handler = handler;
        this.context = context;
        this.sessionCallback = sessionCallback;
        this.readerConfig = readerConfig;
        // The method references are stored once so that removeCallbacks in scheduleCloseServer
        // matches the same Runnable instance that scheduleOpenServer posted.
        this.openServerTask = this::openServer;
        this.closeServerTask = this::closeServer;
    }

    public ReaderConfig getReaderConfig() {
        return readerConfig;
    }

    public abstract boolean closeServer();

    public void scheduleOpenServer() {
        handler.postDelayed(openServerTask, 0L);
    }

    public abstract boolean openServer();

    public abstract void dropConnection(boolean restart);

    public abstract boolean writeData(String deviceAddress, final byte[] data);

    public SessionCallback getSessionCallback() {
        return sessionCallback;
    }

    public void start() {
        scheduleOpenServer();
    }

    public void stop() {
        scheduleCloseServer();
    }

    public void restart() {
        scheduleCloseServer();
        scheduleOpenServer();
    }

    public BluetoothManager getBluetoothManager() {
        // The service name passed to getSystemService is produced by StringDecoder, and the result
        // is cast to BluetoothManager.
        return (BluetoothManager) context.getSystemService(StringDecoder.decodeWithGuard("Vak\\lhiod",
                (char) 0xfa, (char) 0x05));
    }

    public Context getContext() {
        return context;
    }

    public void scheduleCloseServer() {
        // A still-pending open is dropped first, so a stop issued right after start does not
        // reopen the server once the close has run.
        handler.removeCallbacks(openServerTask);
        handler.post(closeServerTask);
    }

    public Scheduler getHandler() {
        return handler;
    }
}
