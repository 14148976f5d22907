package app.codec;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

/** Opens a reader over the network, with or without a BLE fallback. */
public interface OpeningCallback {
    void run(Reader reader, OpeningType type, boolean fallbackToBle);
}
