package app.codec;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the device can emulate a card to an NFC reader. */
public final class DeviceSupport {
    private DeviceSupport() {
    }

    public static boolean isSupported(Context context) {
        // This checks for host card emulation, not just for NFC hardware.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }
}
