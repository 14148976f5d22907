package app.codec;

/** The facade as the reader-opening parts see it: the token that lets one transport use the keys at a time. */
public interface InternalMobileKeys {
    /**
     * The single token a transport must hold to use the keys.
     */
    TimedToken getReadbackState();
}
