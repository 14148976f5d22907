package app.codec;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBleConnector {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractBleConnector.class);

    private final Scheduler handler;
    private final Context context;
    private final SessionCallback connectionFactory;
    private final ReaderConfig dataListener;
    private final Runnable timeoutTask;
    private final Runnable stopTask;

    public AbstractBleConnector(Scheduler handler, Context context,
            SessionCallback connectionFactory, ReaderConfig dataListener) {
        this.handler = handler;
        this.context = context;
        this.connectionFactory = connectionFactory;
        this.dataListener = dataListener;
        this.timeoutTask = this::isConnected;
        this.stopTask = this::isEnabled;
    }

    public ReaderConfig getDataListener() {
        return dataListener;
    }

    public abstract boolean isEnabled();

    public void scheduleTimeout() {
        handler.postDelayed(timeoutTask, 0L);
    }

    public abstract boolean isConnected();

    public abstract void setScanning(boolean value);

    public abstract boolean writeData(String deviceAddress, final byte[] data);

    public SessionCallback getConnectionFactory() {
        return connectionFactory;
    }

    public void startTimeout() {
        scheduleTimeout();
    }

    public void stopScanning() {
        resetTimers();
    }

    public void restart() {
        resetTimers();
        scheduleTimeout();
    }

    public BluetoothManager getBluetoothManager() {
        return (BluetoothManager) context.getSystemService(StringDecoder.decodeWithGuard("Vak\\lhiod",
                (char) 0xfa, (char) 0x05));
    }

    public Context getContext() {
        return context;
    }

    public void resetTimers() {
        handler.removeCallbacks(timeoutTask);
        handler.post(stopTask);
    }

    public Scheduler getHandler() {
        return handler;
    }
}
