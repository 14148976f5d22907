package app.codec;

/** Runs tasks after a delay, on the thread that owns it. */
public interface Scheduler {
    void schedule(Runnable task, long delayMs);

    void cancel(Runnable task);

    /**
     * post, execute and postDelayed all go through schedule, and removeCallbacks goes through
     * cancel.
     */
    default void post(Runnable task) {
        schedule(task, 0L);
    }

    default void execute(Runnable task) {
        schedule(task, 0L);
    }

    default void postDelayed(Runnable task, long delayMs) {
        schedule(task, delayMs);
    }

    default void removeCallbacks(Runnable task) {
        cancel(task);
    }
}
