package app.codec;

/** A symmetric key whose bytes can be set and read. */
public interface AesCipher extends CardState {
    /** Copies the key bytes out and returns their length. */
    byte processByte(byte[] out, short offset);

    /** Loads the key bytes. */
    void fillRandom(byte[] key, short offset);
}
