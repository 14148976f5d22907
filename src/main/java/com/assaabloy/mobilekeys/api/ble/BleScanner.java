package com.assaabloy.mobilekeys.api.ble;

import java.util.List;

/** The central-mode scanner as the opening triggers see it. */
public interface BleScanner {
    ReaderConnectionListener getReaderConnectionListener();

    void open(Reader reader, OpeningType type);

    void openNetwork(Reader reader, OpeningType type, boolean fallbackToBle);

    ScanConfiguration getScanConfiguration();

    List<Reader> listReaders();
}
