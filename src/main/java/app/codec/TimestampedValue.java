/*
 * Immutable pairing of a value with a long timestamp whose unit is fixed by the caller that builds
 * it.
 */
package app.codec;

public final class TimestampedValue<T> {
    private final T value;
    private final long timestamp;

    public TimestampedValue(T value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final T getValue() {
        return this.value;
    }
}
