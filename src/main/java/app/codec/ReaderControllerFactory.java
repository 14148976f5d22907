/*
 * Picks one of two central scanner classes according to the running Android version, and passes
 * the same context, scheduler, callbacks and configuration to either one.
 */
package app.codec;

import android.content.Context;
import android.os.Build;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

/** Chooses the central scanner for the running API level. */
public class ReaderControllerFactory {
    public BluetoothReaderController createReaderController(Context context, Scheduler scheduler,
            ReaderCallbacks callbacks, ScanConfiguration configuration) {
        // This branch covers API 24 (N) and above; every older level falls through to the Lollipop
        // scanner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new TimedBleScanner(context, scheduler, callbacks, configuration);
        }
        return new LollipopBleScanner(context, scheduler, callbacks, configuration);
    }
}
