package com.assaabloy.mobilekeys.api;

/** Opens readers over BLE and NFC; its members come with the reader-opening part. */
public interface ReaderConnectionController {
}
