/*
 * Bundles the settings the scanner and GATT code read through GattConnector: lock service UUIDs
 * per code, scan mode, timeout and cleanup interval, RSSI sensitivity, background permission,
 * reader connection and scanning parameters, and the root opening trigger. The constructor sets
 * everything except the Bluetooth mode and its change listener. Those two are guarded by the
 * object's lock, so one thread can switch modes while others read. A mode change is pushed to at
 * most one listener, registered and cleared by the two synchronized methods at the end.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.util.SparseArray;

import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.Collections;
import java.util.Map;

import app.codec.ConnectionConfig;
import app.codec.GattConnector;
import app.codec.ModeChangeNotifier;

/** Scanning and opening settings; tells its listener when the BLE mode changes. */
public class ScanConfiguration implements GattConnector {
    /**
     * Keyed by an integer service code. The wrapper stops callers from changing the map through
     * this object, but changes to the map passed in still show through.
     */
    private final Map<Integer, UuidPair> lockServiceCodeUuids;
    private final OpeningTriggerMediator rootOpeningTrigger;
    private final ConnectionConfig readerConnectionParams;
    private final ReaderScanningParams readerScanningParams;
    private final ScanMode scanMode;
    private final boolean allowBackgroundScanning;
    private final long scanTimeout;
    private final long scanCleanupInterval;
    private final RssiSensitivity rssiSensitivity;
    /**
     * Starts empty; the getter returns this same mutable instance, so entries one caller adds are
     * seen by every later caller.
     */
    private final SparseArray<byte[]> defaultAdvertisementVendorData = new SparseArray<>();
    /**
     * The only setting that may change after construction; it is read and written under the
     * object's lock.
     */
    private BluetoothMode bluetoothMode;
    private ModeChangeNotifier.ModeChangeListener modeChangeListener;

    public ScanConfiguration(Map<Integer, UuidPair> lockServiceCodeUuids, BluetoothMode bluetoothMode, ScanMode scanMode,
            OpeningTriggerMediator rootOpeningTrigger, ConnectionConfig readerConnectionParams,
            boolean allowBackgroundScanning, long scanTimeout) {
        // A null map throws NullPointerException here.
        this.lockServiceCodeUuids = Collections.unmodifiableMap(lockServiceCodeUuids);
        this.bluetoothMode = bluetoothMode;
        this.scanMode = scanMode;
        this.rootOpeningTrigger = rootOpeningTrigger;
        this.readerConnectionParams = readerConnectionParams;
        // Scanning params are not passed in; every configuration gets a fresh default
        // SignalFilterCreator.
        this.readerScanningParams = new ReaderScanningParams(new SignalFilterCreator());
        this.allowBackgroundScanning = allowBackgroundScanning;
        this.scanTimeout = scanTimeout;
        // Half the scan timeout, but at least 1: a timeout of 5000 gives 2500, while 0 or 1 gives
        // 1, because 1 / 2 is 0 in integer division.
        this.scanCleanupInterval = Math.max(1L, scanTimeout / 2);
        // Sensitivity is always NORMAL, an offset of 0.
        this.rssiSensitivity = RssiSensitivity.NORMAL;
    }

    @Override
    public Map<Integer, UuidPair> lockServiceCodeUuids() {
        return lockServiceCodeUuids;
    }

    @Override
    public ScanFilter.Builder scanFilterBuilder() {
        return null;
    }

    @Override
    public ScanSettings scanSettings() {
        return null;
    }

    @Override
    public ScanMode scanMode() {
        return scanMode;
    }

    @Override
    public long scanCleanupInterval() {
        return scanCleanupInterval;
    }

    @Override
    public SparseArray<byte[]> defaultAdvertisementVendorData() {
        return defaultAdvertisementVendorData;
    }

    @Override
    public long scanTimeout() {
        return scanTimeout;
    }

    @Override
    public RssiSensitivity rssiSensitivity() {
        return rssiSensitivity;
    }

    public ConnectionConfig getReaderConnectionParams() {
        return readerConnectionParams;
    }

    public OpeningTriggerMediator getRootOpeningTrigger() {
        return rootOpeningTrigger;
    }

    public ReaderScanningParams getReaderScanningParams() {
        return readerScanningParams;
    }

    /**
     * Synchronized so it sees a mode that setBluetoothMode set on another thread.
     */
    public synchronized BluetoothMode bluetoothMode() {
        return bluetoothMode;
    }

    public boolean allowBackgroundScanning() {
        return allowBackgroundScanning;
    }

    /** Changes the mode and tells the registered listener. */
    public void setBluetoothMode(BluetoothMode mode) {
        BluetoothMode old;
        ModeChangeNotifier.ModeChangeListener listener;
        // The mode is swapped and the listener taken under the lock, and the listener is called
        // after the lock is released, so the callback never runs while holding it and cannot
        // deadlock against a thread waiting for it.
        synchronized (this) {
            old = bluetoothMode;
            bluetoothMode = mode;
            listener = modeChangeListener;
        }
        // With no listener the mode still changes and nobody is told; setting the same mode again
        // still calls the listener, with old equal to new.
        if (listener != null) {
            listener.onModeChanged(old, mode);
        }
    }

    /** Registers the mode change listener. */
    public synchronized void bЮ042EЮ042E042EЮ(ModeChangeNotifier.ModeChangeListener listener) {
        // Replaces any listener registered before; only one is held at a time.
        this.modeChangeListener = listener;
    }

    /** Clears the mode change listener. */
    public synchronized void b042E042EЮ042E042EЮ() {
        // After this, setBluetoothMode still changes the mode but tells no one.
        this.modeChangeListener = null;
    }
}
