/*
 * Runs command processors one at a time on a single worker thread. submit appends and submitFront
 * prepends to a shared deque, and each call schedules one runNext. runNext takes whatever task is
 * at the head when it runs. The pending count, guarded by this object's lock, keeps isBusy true
 * until every scheduled run has finished.
 */
package app.codec;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs queued transactions on one worker thread and hands each result to its callback on the given executor. */
public class SerialKeyContext implements KeyContext {
    private final Deque<CommandProcessor> queue = new ArrayDeque<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Executor callbackExecutor;
    private int pending;

    public SerialKeyContext(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public synchronized boolean isBusy() {
        return pending > 0;
    }

    @Override
    public synchronized void submit(CommandProcessor task) {
        queue.addLast(task);
        start();
    }

    @Override
    public synchronized void submitFront(CommandProcessor task) {
        queue.addFirst(task);
        start();
    }

    /**
     * Called only from the synchronized submit methods, so pending is always changed under the
     * lock.
     */
    private void start() {
        pending++;
        // The run polls the head later, not this task, so a submitFront task overtakes earlier
        // queued ones.
        worker.execute(this::runNext);
    }

    private void runNext() {
        CommandProcessor task;
        synchronized (this) {
            task = queue.pollFirst();
        }
        try {
            new SingleRunTask(task, callbackExecutor).run();
        } finally {
            synchronized (this) {
                pending--;
            }
        }
    }
}
