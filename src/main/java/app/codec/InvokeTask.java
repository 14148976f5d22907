package app.codec;

/** Runs the completion action of a {@link SemaphoreAcquireAction} on the BLE thread. */
public final class InvokeTask implements Runnable {
    private final SemaphoreAcquireAction owner;

    public InvokeTask(SemaphoreAcquireAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The action is read when the task runs, not when it is built.
        owner.getAction().invoke();
    }
}
