package app.codec;

/** Told when a timer that carries a payload runs out. */
public interface Expirable<T> {
    /**
     * Receives the payload the expired timer was started with.
     */
    void onExpired(T payload);
}
