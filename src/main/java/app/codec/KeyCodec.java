package app.codec;

/** DSA public key: the value Y. */
public interface KeyCodec extends PublicKeyData {
    /**
     * short offsets and lengths cap buffers at 32767 bytes.
     */
    void update(byte[] buffer, short offset, short length) throws ISOException;

    short decodeKey(byte[] buffer, short offset) throws ISOException;
}
