/*
 * Plain JUnit test of SecureElementSession over a scripted in-memory connection. EchoConnection
 * logs each select and close and answers each APDU with its INS byte followed by 9000, so the test
 * sees exactly what the session forwarded; an INS of FF makes send throw, standing for a lost
 * channel. The test checks that construction selects the AID, that a failed send turns into the
 * UNKNOWN status word, that a second close does not reach the connection, and that a closed
 * session rejects commands.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.internal.util.HexUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SecureElementTest {

    /** A connection that answers each command with its INS byte and 9000, and fails on INS FF. */
    private static class EchoConnection implements SecureElementConnection {
        /**
         * Records the order of select and close calls, which the test compares with exact expected
         * lists.
         */
        final List<String> log = new ArrayList<>();
        boolean open = true;

        @Override
        public void select(byte[] aid, boolean nativeOs) {
            log.add("select " + HexUtils.toHex(aid));
        }

        @Override
        public boolean isConnectionOpen() {
            return open;
        }

        @Override
        public void close() {
            open = false;
            log.add("close");
        }

        @Override
        public ApduResult send(ApduCommand command) throws IOException {
            // In an APDU, byte 0 is CLA and byte 1 is INS.
            byte ins = command.toBytes()[1];
            if (ins == (byte) 0xFF) {
                throw new IOException("channel lost");
            }
            // For example, 00CB0000 is answered with CB 90 00, which reads as "CB9000".
            return new ApduResult(new byte[]{ins, (byte) 0x90, 0});
        }
    }

    @Test
    public void sessionSelectsTheAppletSendsCommandsAndAnswersUnknownOnAFailedSend() throws Exception {
        EchoConnection connection = new EchoConnection();
        // The constructor selects at once; the log already holds the select before any command is
        // sent.
        SecureElementSession session = new SecureElementSession(connection, HexUtils.toBytes("A000000440"), true);
        assertEquals(List.of("select A000000440"), connection.log);
        assertTrue(session.isSessionOpen());

        assertEquals("CB9000", session.process(ApduCommand.parseHexString("00CB0000")).toHexString());
        // The IOException from INS FF does not propagate out of process; the session answers with
        // the UNKNOWN status word instead.
        assertArrayEquals(StatusWord.UNKNOWN.toBytes(),
                HexUtils.toBytes(session.process(ApduCommand.parseHexString("00FF0000")).toHexString()));

        session.close();
        // The second close is a no-op toward the connection: the log ends with a single "close".
        session.close();
        assertEquals(List.of("select A000000440", "close"), connection.log);
        assertFalse(session.isSessionOpen());
        try {
            session.process(ApduCommand.parseHexString("00CB0000"));
            fail("a closed session must refuse commands");
        } catch (IllegalStateException expected) {
        }
    }
}
