package app.codec;

/** Runs when a network-only opening cannot use the network. */
public interface FallbackCallback {
    /**
     * Takes and returns nothing, so the fallback carries its own state.
     */
    void run();
}
