/*
 * Only calls the controller's resumeSession, so the controller decides whether scanning restarts.
 */
package app.codec;

/** Restarts scanning unless an opening runs. */
public final class ReaderRefreshTask implements Runnable {
    private final BleOpeningController controller;

    public ReaderRefreshTask(BleOpeningController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.resumeSession();
    }
}
