/*
 * Wraps a callable in a future that reruns itself on the given scheduler until the callable
 * reports success or the attempt limit is passed. Each run either completes the future, with the
 * result or the caught exception, or schedules the same instance again after a growing delay. A
 * listener carried in the result is notified on the scheduler just before the future completes,
 * whether it succeeded or not.
 */
package app.codec;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@code FutureTask} implementation which takes care of the number of
 * retries. In case of failure {@code RetryingTask} will
 * re-schedule itself using exponential backoff policy.
 */
public class RetryingTask extends FutureTask<RetryingTask.TaskResult> {

    private static final Logger LOG = LoggerFactory.getLogger(RetryingTask.class);
    /**
     * Used when the callable throws: success is false and there is no listener, so no notification
     * is sent.
     */
    public static final TaskResult EMPTY_RESULT = new TaskResult(false, null);

    /**
     * Wrapper class to signal task result.
     */
    public static class TaskResult {
        public final boolean success;
        public final FragmentSource listener;

        public TaskResult(final boolean success, final FragmentSource fragmentSource) {
            this.success = success;
            this.listener = fragmentSource;
        }
    }

    /**
     * Counts failed runs only; successful runs never touch it.
     */
    private int attemptCount = 0;
    private final Callable<TaskResult> task;
    private final ScheduledExecutorService scheduler;
    private final RetryPolicy retryPolicy;
    /**
     * Starts at the policy timeout and is multiplied after each scheduling, e.g. timeout 100 and
     * factor 2 give waits of 100, 200, 400.
     */
    private int currentDelay;

    public RetryingTask(ScheduledExecutorService scheduler, Callable<TaskResult> task, RetryPolicy retryPolicy) {
        super(task);
        this.task = task;
        this.scheduler = scheduler;
        this.retryPolicy = retryPolicy;
        this.currentDelay = retryPolicy.getTimeout();
    }

    /**
     * Re-schedule this task using exponential backoff policy.
     */
    private void scheduleRetry() {
        // Schedules this same instance, so the overridden run executes again and the future stays
        // incomplete until set or setException.
        scheduler.schedule(this, currentDelay, retryPolicy.getTimeUnit());
        currentDelay *= retryPolicy.getRetries();
    }

    /**
     * Schedule a task to signal task result.
     */
    private void notifyListener(final FragmentSource fragmentSource) {
        if (fragmentSource != null) {
            scheduler.execute(new NotifyTask(fragmentSource));
        }
    }

    @Override
    public void run() {
        TaskResult result = EMPTY_RESULT;
        Exception failure = null;
        try {
            result = task.call();
        } catch (Exception e) {
            failure = e;
        }

        if (!result.success) {
            attemptCount++;
            // With a limit of 2, the third consecutive failure completes the future; the first two
            // reschedule.
            if (attemptCount > retryPolicy.getConcurrency()) {
                notifyListener(result.listener);
                // A thrown exception takes priority, so the caller's get rethrows it wrapped;
                // otherwise the unsuccessful result is returned normally.
                if (failure != null) {
                    setException(failure);
                } else {
                    set(result);
                }
            } else {
                scheduleRetry();
            }
        } else {
            notifyListener(result.listener);
            set(result);
        }
    }
}
