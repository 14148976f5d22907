/*
 * Submits readback flushing to the key context; the startup call and later calls queue the same
 * task, and each run uses a fresh sender over the shared key storage.
 */
package app.codec;

/** Queues the sending of the keys' readback reports. */
public class ReadbackScheduler {
    private final KeyContext keyContext;
    private final KeyStorage keyStorage;

    public ReadbackScheduler(KeyContext keyContext, DataListener dataListener, KeyStorage keyStorage) {
        this.keyContext = keyContext;
        this.keyStorage = keyStorage;
    }

    public void scheduleStartup() {
        schedule();
    }

    public void schedule() {
        keyContext.submit(() -> {
            new ReadbackSender(keyStorage).flushReadbacks();
            return new BooleanFlag(true);
        });
    }
}
