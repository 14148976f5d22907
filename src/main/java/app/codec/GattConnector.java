/*
 * Supplies the configuration that a BLE central scan is built from, including the map from lock
 * service code to a service and characteristic UUID pair, the scan filter and settings, and the
 * timing values.
 */
package app.codec;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.util.SparseArray;

import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.ScanMode;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.Map;

/** What central scanning is configured with. */
public interface GattConnector {
    Map<Integer, UuidPair> lockServiceCodeUuids();

    ScanFilter.Builder scanFilterBuilder();

    ScanSettings scanSettings();

    ScanMode scanMode();

    long scanCleanupInterval();

    SparseArray<byte[]> defaultAdvertisementVendorData();

    long scanTimeout();

    RssiSensitivity rssiSensitivity();
}
