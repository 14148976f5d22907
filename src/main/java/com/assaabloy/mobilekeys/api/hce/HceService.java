package com.assaabloy.mobilekeys.api.hce;

import android.nfc.cardemulation.HostApduService;

/** The host card emulation service that the app declares in its manifest. */
public abstract class HceService extends HostApduService {
}
