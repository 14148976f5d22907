package app.codec;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Ends central scanning (stops the scan, unregisters the Bluetooth receiver), then calls back. */
public final class PendingActionTask implements Runnable {
    private final BleOpeningController controller;
    private final Function0<Unit> callback;

    public PendingActionTask(BleOpeningController controller, Function0<Unit> callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Scanning is stopped before the callback runs, so the callback never runs during a scan.
        controller.getSessionContext().getReaderController().stopAndUnregister();
        // A null callback just stops scanning.
        if (callback != null) {
            callback.invoke();
        }
    }
}
