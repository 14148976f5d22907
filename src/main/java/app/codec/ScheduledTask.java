/*
 * Runnable that a Scheduler runs after a delay to hand a stored payload to an Expirable's
 * onExpired, optionally rescheduling itself with its default delay. The scheduled flag gates each
 * run: scheduling sets it, cancel clears it, and a run that finds it clear does nothing.
 */
package app.codec;

public class ScheduledTask<TCallbackObject> implements Runnable {

    private final Scheduler scheduler;
    private final long delayMs;
    private final Expirable<TCallbackObject> dispatcher; // callback
    private final boolean repeat;
    private boolean scheduled;
    private TCallbackObject callbackObject;

    public ScheduledTask(Scheduler scheduler, Expirable<TCallbackObject> callback, long delayMs) {
        this(scheduler, callback, delayMs, false);
    }

    public ScheduledTask(Scheduler scheduler, Expirable<TCallbackObject> callback, long delayMs, boolean repeat) {
        this.scheduler = scheduler;
        this.delayMs = delayMs;
        this.dispatcher = callback;
        this.repeat = repeat;
        this.scheduled = false;
    }

    @Override
    public void run() {
        // A run still queued after cancel sees the flag cleared and skips the callback.
        if (scheduled) {
            TCallbackObject object = this.callbackObject;
            dispatcher.onExpired(object);

            if (repeat) {
                // Repeats always use the constructor delay, even if the last schedule passed a
                // different one.
                scheduler.schedule(this, delayMs);
                scheduled = true;
            } else {
                scheduled = false;
            }
        }
    }

    /**
     * Schedules this {@link ScheduledTask} for execution after the specified delay time.
     * 
     * @param delayMs Delay in milliseconds.
     */
    public void scheduleAfter(long delayMs) {
        // Clears any earlier payload, so onExpired gets null.
        scheduleWithPayload(null, delayMs);
    }

    public void cancel() {
        this.scheduled = false;
        scheduler.cancel(this);
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void scheduleWithPayload(TCallbackObject callbackObject, long delayMs) {
        // The payload is replaced on each schedule and kept until the next one.
        this.callbackObject = callbackObject;
        this.scheduled = true;
        scheduler.schedule(this, delayMs);
    }

    public void scheduleWithDefaultDelay() {
        scheduleWithPayload(null, delayMs);
    }

    public void scheduleWithPayloadDefault(TCallbackObject callbackObject) {
        scheduleWithPayload(callbackObject, delayMs);
    }

    public long getDelayMs() {
        return delayMs;
    }

}
