/*
 * Each call sends one OTP command to the key applet, identified by the key's OID, and decodes the
 * returned data as either an ASCII password or a counter.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.util.SeosConstants;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Reads a key's one-time password (OTP, INS 0x16 P1 1: counts up) or its OTP counter (P1 0) from the key applet. */
public class SeosOtpReader {
    private static final int INS_OTP = 0x16;
    private final KeyStorage keyStorage;
    private final MobileKey mobileKey;

    public SeosOtpReader(KeyStorage keyStorage, MobileKey mobileKey) {
        this.keyStorage = keyStorage;
        this.mobileKey = mobileKey;
    }

    /**
     * Opens a new session on the Seos applet for each call and closes it in the finally block,
     * even when the status check throws SecureElementException.
     */
    private byte[] exchange(boolean generate) {
        ReaderSession session = keyStorage.openSession(SeosConstants.getSeosAppletAid(), false);
        try {
            // P1 chooses between generating (1) and reading the counter (0); P2 is 0, and the data
            // is the key's OID bytes.
            ApduResult result = session.process(new ApduCommand(Commands.CLA, INS_OTP, generate ? 1 : 0, 0,
                    mobileKey.getIdentifier().oid().toBytes()));
            if (!result.isValidStatus()) {
                throw new SecureElementException("OTP refused", StatusWord.fromCode(result.statusWord()));
            }
            return result.getData();
        } finally {
            session.close();
        }
    }

    public String getOtpValue() {
        byte[] data = exchange(true);
        // The first 8 bytes are skipped, so 14 bytes of data give a 6-character password; data
        // shorter than 8 bytes makes this call throw.
        return new String(Arrays.copyOfRange(data, 8, data.length), StandardCharsets.US_ASCII);
    }

    public long getOtpCounter() {
        // Reads the first 8 bytes as a big-endian long; shorter data throws
        // BufferUnderflowException.
        return ByteBuffer.wrap(exchange(false)).getLong();
    }
}
