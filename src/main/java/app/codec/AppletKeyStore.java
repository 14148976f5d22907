package app.codec;

/** Keeps the card's keys. */
public interface AppletKeyStore {
    boolean setKeys(byte[][] keys);

    SessionRequest getKeys();

    void clear();
}
