package app.codec;

/** The response ChannelManager builds from the collected output and status word. */
public class ByteResponse extends ApduResponse {
    public ByteResponse(byte[] dataAndSw) {
        // Needs at least the two status word bytes, or the superclass constructor throws.
        super(dataAndSw);
    }
}
