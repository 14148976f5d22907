package app.codec;

/** Runs the SDK's transactions one at a time. */
public interface KeyContext {
    boolean isBusy();

    /**
     * Runs after the tasks already queued; submitFront puts a task ahead of them.
     */
    void submit(CommandProcessor task);

    /** Runs the task before the ones already queued. */
    void submitFront(CommandProcessor task);
}
