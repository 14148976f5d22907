package app.codec;

/** Runs tasks after a delay, on the thread that owns it. */
public interface Scheduler {
    void schedule(Runnable task, long delayMs);

    void cancel(Runnable task);
}
