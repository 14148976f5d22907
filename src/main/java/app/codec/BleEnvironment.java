package app.codec;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The thread that BLE scanning, GATT callbacks and openings run on; a failing task is logged and the thread goes on. */
public class BleEnvironment implements Scheduler {
    private static final Logger LOG = LoggerFactory.getLogger(BleEnvironment.class);
    private final HandlerThread thread;
    private final Handler handler;

    public BleEnvironment(String name) {
        thread = new HandlerThread(name);
        thread.start();
        // dispatchMessage is wrapped so that one failing task is logged and does not end the
        // looper thread.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void dispatchMessage(Message message) {
                try {
                    super.dispatchMessage(message);
                } catch (RuntimeException | LinkageError e) {
                    LOG.warn("BLE task failed", e);
                }
            }
        };
    }

    /**
     * Starts a new thread on each call.
     */
    public static Object forName(String name) {
        return new BleEnvironment(name);
    }

    public Looper getLooper() {
        return thread.getLooper();
    }

    @Override
    public void schedule(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    @Override
    public void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }

    /** Runs the callback after every task already queued. */
    public void scheduleCallback(Runnable callback) {
        handler.post(callback);
    }

    /** Ends the thread once its queued tasks have run. */
    public void quit() {
        // quitSafely runs the tasks already due and drops the delayed ones that have not yet come
        // due.
        thread.quitSafely();
    }
}
