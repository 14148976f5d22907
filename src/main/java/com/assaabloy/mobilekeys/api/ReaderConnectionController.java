package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.hce.NfcParameters;

/** Opens readers over BLE and NFC; its members come with the reader-opening part. */
public interface ReaderConnectionController {
    NfcParameters getNfcParameters();
}
