package app.codec;

/** Keeps the card's keys. */
public interface KeyStorage2 {
    boolean setKeys(byte[][] keys);

    SessionRequest getKeys();

    void clear();
}
