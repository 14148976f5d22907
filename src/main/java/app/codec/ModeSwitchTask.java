package app.codec;

import com.assaabloy.mobilekeys.api.ble.BluetoothMode;

/** Starts the peripheral role after a switch from central to dual mode. */
public final class ModeSwitchTask implements Runnable {
    private final ModeController controller;

    public ModeSwitchTask(ModeController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Only PERIPHERAL is passed, so this task applies just that role's handlers.
        controller.applyModeHandlers(BluetoothMode.PERIPHERAL);
    }
}
