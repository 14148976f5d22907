package app.codec;

/** A card's response: data followed by the two status word bytes. */
public class ApduResponse {
    private final byte[] bytes;

    public ApduResponse(byte[] bytes) {
        if (bytes.length < 2) {
            throw new IllegalArgumentException("response without a status word");
        }
        this.bytes = bytes.clone();
    }

    /**
     * Returns a copy on each call; the last two bytes are the status word.
     */
    public byte[] getBytes() {
        return bytes.clone();
    }
}
