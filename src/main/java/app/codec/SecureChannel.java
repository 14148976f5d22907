package app.codec;

import com.assaabloy.mobilekeys.api.MobileKeys;

/**
 * The key's secure channel to a reader. The credential applet that answers reader commands is not
 * part of this build: every command is answered with 6A82 (file not found), which ends the
 * transaction with a failure status for the reader.
 */
public class SecureChannel implements ChannelSource {
    private static final byte[] FILE_NOT_FOUND = {(byte) 0x6A, (byte) 0x82};
    private final MobileKeys keys;

    public SecureChannel(MobileKeys keys) {
        this.keys = keys;
    }

    public byte[] processApdu(byte[] command) {
        return FILE_NOT_FOUND.clone();
    }

    @Override
    public SecureSession2 createSession() {
        return new ApduSession(this::processApdu);
    }
}
