/*
 * Drives ExecutorCardService, a card runtime that installs applets under an AID, selects them and
 * routes command APDUs to the selected one, with EchoApplet as the installed code. installParams
 * builds an install buffer whose first byte is the AID length, and EchoApplet.install reads it
 * back. transmitWithData or finish register the applet; transmit, unwrap and prepare then carry
 * APDUs, whose answers come back as data followed by a two-byte status word. Each test gets its
 * own card, which closeCard shuts after the test.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

public class CardRuntimeTest {
    private static final byte[] AID = {(byte) 0xA0, 0, 0, 0, 0x62, 0x03, 0x01};

    /** Answers SELECT with "OK" and any other command with its data reversed; INS 0x10 fails with 6A81. */
    public static class EchoApplet extends AbstractApplet {
        /**
         * params[offset] holds the AID length and the AID follows it, so receive gets offset + 1
         * and that length. For installParams(AID, 0) that is offset 1 and length 7.
         */
        public static void install(byte[] params, short offset, byte length) {
            new EchoApplet().receive(params, (short) (offset + 1), params[offset]);
        }

        @Override
        public void dispatch(APDU apdu) {
            byte[] buffer = apdu.getBuffer();
            // During selection the applet answers just the two bytes O and K, and the runtime
            // appends status 9000, as the first test shows.
            if (isSelected()) {
                buffer[0] = 'O';
                buffer[1] = 'K';
                apdu.sendResponse((short) 0, (short) 2);
                return;
            }
            if (buffer[1] == 0x10) {
                ReasonException.throwReason(StatusWords.SW_FUNC_NOT_SUPPORTED);
            }
            // Byte 4 is Lc and the data starts at byte 5, so index 4 + lc - i walks the data
            // backwards. For data 1, 2, 3 in bytes 5 to 7, i = 0 reads byte 7 and i = 2 reads byte
            // 5, giving 3, 2, 1.
            int lc = buffer[4];
            byte[] reversed = new byte[lc];
            for (int i = 0; i < lc; i++) {
                reversed[i] = buffer[4 + lc - i];
            }
            // The reversed data overwrites the start of the buffer, and the response is sent from
            // offset 0.
            System.arraycopy(reversed, 0, buffer, 0, lc);
            apdu.sendResponse((short) 0, (short) lc);
        }
    }

    private final ExecutorCardService card = new ExecutorCardService();

    @After
    public void closeCard() {
        card.close();
    }

    static FixedByteArray aid(byte[] bytes) {
        return new FixedByteArray(bytes, (short) 0, (byte) bytes.length);
    }

    /**
     * The buffer holds the AID length, the AID, three zero bytes, then size as two big-endian
     * bytes. For the seven-byte AID that is 13 bytes, with size in bytes 11 and 12.
     */
    static byte[] installParams(byte[] aid, int size) {
        byte[] params = new byte[aid.length + 6];
        params[0] = (byte) aid.length;
        System.arraycopy(aid, 0, params, 1, aid.length);
        params[aid.length + 4] = (byte) (size >> 8);
        params[aid.length + 5] = (byte) size;
        return params;
    }

    private static byte[] bytes(ApduResponse response) {
        return response.getBytes();
    }

    @Test
    public void installsSelectsAndExchangesApdus() {
        byte[] params = installParams(AID, 0);
        assertEquals(aid(AID), card.transmitWithData(aid(AID), EchoApplet::install, params, (short) 0, (byte) params.length));

        assertArrayEquals(new byte[]{'O', 'K', (byte) 0x90, 0}, bytes(card.transmit(aid(AID))));
        assertArrayEquals(new byte[]{3, 2, 1, (byte) 0x90, 0},
                bytes(card.unwrap(new ApduRequest(new byte[]{(byte) 0x80, 0x20, 0, 0, 3, 1, 2, 3}))));
        // SELECT by AID as a command APDU goes the same way
        byte[] select = new byte[5 + AID.length];
        // Header 00 A4 04 00 with Lc set to the AID length, followed by the AID, makes a SELECT by
        // name.
        select[1] = (byte) 0xA4;
        select[2] = 4;
        select[4] = (byte) AID.length;
        System.arraycopy(AID, 0, select, 5, AID.length);
        assertArrayEquals(new byte[]{'O', 'K', (byte) 0x90, 0}, bytes(card.prepare(new ApduRequest(select))));
        assertSame(EchoApplet.class, card.wrap(aid(AID)).getClass());
    }

    @Test
    public void statusWordsOfFailures() {
        // nothing selected
        assertArrayEquals(new byte[]{0x69, (byte) 0x85}, bytes(card.unwrap(new ApduRequest(new byte[]{0, 0x20, 0, 0}))));

        byte[] params = installParams(AID, 0);
        card.transmitWithData(aid(AID), EchoApplet::install, params, (short) 0, (byte) params.length);
        // an unknown AID selects nothing
        assertNull(card.transmit(aid(new byte[]{1, 2, 3, 4, 5})));
        card.transmit(aid(AID));
        // Le smaller than the response
        assertArrayEquals(new byte[]{3, 2, 1, 0x67, 0}, bytes(card.unwrap(new ApduRequest(new byte[]{0, 0x20, 0, 0, 3, 1, 2, 3, 2}))));
        // the applet's own status word
        assertArrayEquals(new byte[]{0x6A, (byte) 0x81}, bytes(card.unwrap(new ApduRequest(new byte[]{0, 0x10, 0, 0}))));
    }

    @Test
    public void sendsNoMoreThanAnOutgoingLengthOf256() {
        APDU apdu = new APDU();
        apdu.receive();
        apdu.setOutgoingLength((short) 256);
        // With an outgoing length of 256, the first call sends 200 bytes and leaves 56. Asking for
        // 100 more then fails with a CardStatusException of value 1.
        apdu.setResponseData((short) 0, (short) 200);
        try {
            apdu.setResponseData((short) 0, (short) 100);
            fail("56 bytes are left to send");
        } catch (CardStatusException e) {
            assertEquals(1, e.getValue());
        }
    }

    @Test
    public void closeEndsTheCardThread() throws InterruptedException {
        ExecutorCardService other = new ExecutorCardService();
        Thread[] worker = new Thread[1];
        // finish runs the record on the card's worker thread, so the lambda captures that thread
        // for the liveness check after close.
        other.finish(aid(AID), (p, off, len) -> worker[0] = Thread.currentThread());
        other.close();
        worker[0].join(5000);
        assertFalse(worker[0].isAlive());
    }

    @Test(timeout = 10000)
    public void installFailures() {
        byte[] params = installParams(AID, 0);
        card.transmitWithData(aid(AID), EchoApplet::install, params, (short) 0, (byte) params.length);
        try {
            // Installing the same AID a second time fails with ChannelException value 6F00.
            card.transmitWithData(aid(AID), EchoApplet::install, params, (short) 0, (byte) params.length);
            fail("an AID is installed once");
        } catch (ChannelException e) {
            assertEquals(0x6F00, e.getValue());
        }
        // finish installs with no parameters on the card's own thread
        byte[] other = {(byte) 0xA0, 0, 0, 0, 0x62, 0x03, 0x02};
        // Unlike install, this record ignores the parameters it is given. It registers the applet
        // with the whole other array as its AID, starting at offset 0.
        AppletRecord record = (p, off, len) -> new EchoApplet().receive(other, (short) 0, (byte) other.length);
        assertEquals(aid(other), card.finish(aid(other), record));
        assertArrayEquals(new byte[]{'O', 'K', (byte) 0x90, 0}, bytes(card.transmit(aid(other))));
    }
}
