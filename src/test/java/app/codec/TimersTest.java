/*
 * Plain JUnit tests of the timing helpers. TimedToken is tested with a manual clock;
 * TimeoutScheduler and ScheduledTask with a manual scheduler that runs tasks only when the test
 * tells it to. RetryingTask is tested on a real single-thread executor, since it retries through
 * the executor it is given. The manual doubles make time and firing deterministic.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimersTest {

    /** Keeps what is scheduled; the test runs it. */
    static class ManualScheduler implements Scheduler {
        /**
         * Parallel lists: delays keeps the delay of every call to schedule and is never trimmed,
         * while scheduled holds only the tasks still pending.
         */
        final List<Runnable> scheduled = new ArrayList<>();
        final List<Long> delays = new ArrayList<>();

        @Override
        public void schedule(Runnable task, long delayMs) {
            scheduled.add(task);
            delays.add(delayMs);
        }

        @Override
        public void cancel(Runnable task) {
            scheduled.remove(task);
        }

        void runAll() {
            // Copy, then clear: a task that reschedules itself while running lands in the fresh
            // list for the next runAll instead of running again in the same pass.
            List<Runnable> due = new ArrayList<>(scheduled);
            scheduled.clear();
            for (Runnable task : due) {
                task.run();
            }
        }
    }

    static class ManualClock implements Clock {
        /**
         * Both clocks return this value, so one assignment moves wall time and elapsed time
         * together.
         */
        long now;

        @Override
        public long nowMillis() {
            return now;
        }

        @Override
        public long elapsedMillis() {
            return now;
        }
    }

    @Test
    public void timedTokenHasOneOwnerAndALeaseAfterRelease() {
        ManualClock clock = new ManualClock();
        TimedToken token = new TimedToken(clock);
        Object ble = new Object();
        Object hce = new Object();

        assertTrue(token.tryAcquire(ble));
        assertTrue(token.isOwner(ble));
        assertFalse(token.tryAcquire(hce));
        // A release by a non-owner returns false and leaves ble as the owner.
        assertFalse(token.release(hce));

        // A 500 ms lease from time 0: at 499 the token is still held, and at 500 it can be
        // acquired.
        assertTrue(token.releaseAfter(ble, 500));
        clock.now = 499;
        assertFalse(token.tryAcquire(hce));
        clock.now = 500;
        assertTrue(token.tryAcquire(hce));
    }

    @Test
    public void timedTokenRefusesAnOwnerStuckForTwentySeconds() {
        ManualClock clock = new ManualClock();
        TimedToken token = new TimedToken(clock);
        assertTrue(token.tryAcquire("first"));
        // Held for exactly 20000 ms, the token is still just refused; one millisecond more and
        // tryAcquire throws IllegalStateException instead.
        clock.now = 20000;
        assertFalse(token.tryAcquire("second"));
        clock.now = 20001;
        try {
            token.tryAcquire("second");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void timeoutSchedulerFiresOnceWithItsEventAndStopCancels() {
        ManualScheduler scheduler = new ManualScheduler();
        List<String> fired = new ArrayList<>();
        TimeoutScheduler timers = new TimeoutScheduler();
        // Durations 100, 200, 300 and 400 belong to timers A to D; the callback receives the event
        // and the timer's duration, so B fires as "TIMEOUT_B@200".
        timers.init(scheduler, (event, time) -> fired.add(event + "@" + time), 100, 200, 300, 400);

        timers.startTimerB();
        assertEquals(List.of(200L), scheduler.delays);
        scheduler.runAll();
        assertEquals(List.of("TIMEOUT_B@200"), fired);
        assertTrue(scheduler.scheduled.isEmpty());

        timers.startTimerA();
        // Stopping A cancels it, so nothing is left pending.
        timers.stopTimerA();
        assertTrue(scheduler.scheduled.isEmpty());
        timers.startTimerC();
        // C is run by hand, and the list is then cleared so that it cannot run again.
        scheduler.scheduled.get(0).run();
        scheduler.scheduled.clear();
        timers.startTimerD();
        // D is pending when resetAll is called and never fires, as the final list shows.
        timers.resetAll();
        assertEquals(List.of("TIMEOUT_B@200", "TIMEOUT_C@300"), fired);
    }

    @Test
    public void startingARunningTimerFails() {
        TimeoutScheduler timers = new TimeoutScheduler();
        timers.init(new ManualScheduler(), (event, time) -> { }, 1, 1, 1, 1);
        timers.startTimerA();
        try {
            // Starting a timer that is already running throws instead of restarting it.
            timers.startTimerA();
            fail();
        } catch (GattSessionException expected) {
        }
    }

    @Test
    public void cancelledScheduledTaskDoesNotFire() {
        ManualScheduler scheduler = new ManualScheduler();
        List<Object> fired = new ArrayList<>();
        // The fourth argument true makes the task repeat, as the next test shows.
        ScheduledTask<String> task = new ScheduledTask<>(scheduler, fired::add, 10, true);
        task.scheduleWithPayloadDefault("payload");
        Runnable pending = scheduler.scheduled.get(0);
        task.cancel();
        // The captured runnable still runs after cancel but must not call the callback, so the
        // task checks its own cancelled state rather than relying on removal from the scheduler.
        pending.run();
        assertTrue(fired.isEmpty());
        assertFalse(task.isScheduled());
    }

    @Test
    public void scheduledTaskFiresOnceUnlessItRepeats() {
        ManualScheduler scheduler = new ManualScheduler();
        List<Object> fired = new ArrayList<>();
        ScheduledTask<String> once = new ScheduledTask<>(scheduler, fired::add, 10);
        once.scheduleWithPayloadDefault("once");
        // A task without the repeat flag fires once and does not reschedule itself.
        scheduler.runAll();
        assertTrue(scheduler.scheduled.isEmpty());
        assertFalse(once.isScheduled());

        ScheduledTask<String> repeating = new ScheduledTask<>(scheduler, fired::add, 10, true);
        repeating.scheduleWithPayloadDefault("again");
        // Each run reschedules the repeating task, so the second runAll finds it again.
        scheduler.runAll();
        scheduler.runAll();
        assertEquals(List.of("once", "again", "again"), fired);
        assertTrue(repeating.isScheduled());
    }

    /**
     * Counts calls to reset as deliveries of the result; hasMore is always true.
     */
    static class CountingResult implements FragmentSource {
        final AtomicInteger delivered = new AtomicInteger();

        @Override
        public boolean hasMore() {
            return true;
        }

        @Override
        public void reset() {
            delivered.incrementAndGet();
        }
    }

    @Test
    public void retryingTaskRetriesUntilSuccessAndNotifiesOnce() throws Exception {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        try {
            CountingResult result = new CountingResult();
            AtomicInteger calls = new AtomicInteger();
            RetryPolicy policy = new RetryPolicy.Builder().setTimeout(1).build();
            RetryingTask task = new RetryingTask(executor, () -> {
                // The first two calls throw and the third succeeds, giving three calls in total.
                if (calls.incrementAndGet() < 3) {
                    throw new IllegalStateException("not yet");
                }
                return new RetryingTask.TaskResult(true, result);
            }, policy);
            executor.execute(task);

            assertTrue(task.get(5, TimeUnit.SECONDS).success);
            // An empty task queued behind the retry work on the single thread lets that work
            // finish before the counts are read.
            executor.submit(() -> { }).get();
            assertEquals(3, calls.get());
            // The result is delivered once, although there were three attempts.
            assertEquals(1, result.delivered.get());
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    public void retryingTaskGivesUpAfterTheConfiguredAttemptsAndNotifiesTheFailure() throws Exception {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        try {
            CountingResult result = new CountingResult();
            AtomicInteger calls = new AtomicInteger();
            // With concurrency 2 and every result failing, the task makes three calls before it
            // gives up.
            RetryPolicy policy = new RetryPolicy.Builder().setTimeout(1).setConcurrency(2).build();
            RetryingTask task = new RetryingTask(executor, () -> {
                calls.incrementAndGet();
                return new RetryingTask.TaskResult(false, result);
            }, policy);
            executor.execute(task);

            long deadline = System.currentTimeMillis() + 5000;
            // The failure shows only through the result, so the test polls for up to five seconds
            // until it is delivered.
            while (result.delivered.get() == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(5);
            }
            executor.submit(() -> { }).get();
            assertEquals(3, calls.get());
            assertEquals(1, result.delivered.get());
            // A give-up completes the task with success false instead of throwing from get.
            assertFalse(task.get(5, TimeUnit.SECONDS).success);
        } finally {
            executor.shutdownNow();
        }
    }
}
