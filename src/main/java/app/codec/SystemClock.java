/*
 * Supplies wall-clock time, plus elapsed time since boot that keeps counting through deep sleep.
 */
package app.codec;

/** The device's clocks. */
public class SystemClock implements Clock {
    @Override
    public long nowMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long elapsedMillis() {
        return android.os.SystemClock.elapsedRealtime();
    }
}
