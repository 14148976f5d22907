/*
 * Declares what an app calls to drive reader communication: starting and stopping BLE scanning,
 * optionally as a foreground service with a notification, listing or counting readers in range,
 * opening a reader over BLE or by URL, and switching host card emulation and network openings over
 * NFC on or off.
 */
package com.assaabloy.mobilekeys.api;

import android.app.Notification;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;

import java.util.List;

/** The public reader API: scanning, readers in range, openings, HCE and network toggles. */
public interface ReaderConnectionController {
    int countReaders();

    void disableHce();

    void disableNetworkOpeningsViaNfc();

    void enableHce();

    void enableNetworkOpeningsViaNfc();

    NetworkParameters getNetworkParameters();

    NfcParameters getNfcParameters();

    ScanConfiguration getScanConfiguration();

    boolean isScanning();

    List<Reader> listReaders();

    void openNetworkReader(String url);

    void openReader(Reader reader, OpeningType openingType);

    void startForegroundScanning(Notification notification);

    void startScanning();

    void stopScanning();
}
