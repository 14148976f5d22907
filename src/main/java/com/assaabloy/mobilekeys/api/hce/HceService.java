package com.assaabloy.mobilekeys.api.hce;

import app.codec.NfcReaderService;

/** The host card emulation service that the app declares in its manifest; it answers NFC readers from the keys. */
public class HceService extends NfcReaderService {
}
