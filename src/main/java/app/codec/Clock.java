package app.codec;

/** The current time, and the time elapsed since the device started, in milliseconds. */
public interface Clock {
    long nowMillis();

    /**
     * Counts from device start, so subtracting two readings gives an interval; nowMillis is wall
     * time.
     */
    long elapsedMillis();
}
