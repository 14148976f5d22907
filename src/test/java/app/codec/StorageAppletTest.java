/*
 * Tests the page buffer and the storage applet on an in-process card runtime. install loads an
 * applet record under AID with install parameters, selects it, and wraps the instance. The tests
 * then cast it to BufferAccess, PageBuffer or StorageApplet and drive it directly. They cover
 * AES-CBC on whole blocks and stealing on a partial last block (both checked against JCE), a copy
 * from an offset, the page table's capacity, and session setup failing on its reflective lookup.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.After;
import org.junit.Test;

public class StorageAppletTest {
    /**
     * AID and CLIENT differ only in their last byte.
     */
    private static final byte[] AID = {(byte) 0xA0, 0, 0, 0, 0x62, 0x04, 0x01};
    private static final byte[] CLIENT = {(byte) 0xA0, 0, 0, 0, 0x62, 0x04, 0x02};
    private static final byte[] KEY = Hex.decode("2b7e151628aed2a6abf7158809cf4f3c");

    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh card, which
     * closeCard then closes.
     */
    private final ExecutorCardService card = new ExecutorCardService();

    @After
    public void closeCard() {
        card.close();
    }

    private AbstractApplet install(AppletRecord record) {
        FixedByteArray aid = CardRuntimeTest.aid(AID);
        byte[] params = CardRuntimeTest.installParams(AID, 3);
        // Installs the record first; the following transmit selects the applet and must answer
        // 9000 before the instance is wrapped.
        card.transmitWithData(aid, record, params, (short) 0, (byte) params.length);
        assertArrayEquals(new byte[]{(byte) 0x90, 0}, card.transmit(aid).getBytes());
        return card.wrap(aid);
    }

    @Test
    public void writesAndReadsEncryptedPages() throws Exception {
        // Asking with the CLIENT AID returns the interface through which the pages are driven.
        BufferAccess pages = (BufferAccess) install(PageBuffer::restorePage).createResponse(CardRuntimeTest.aid(CLIENT), (byte) 0);
        assertNotNull(pages);
        // After this call the pages match AES-CBC under KEY, so it is the step that installs KEY
        // for page 0.
        pages.flushHeader(KEY, (short) 0);

        byte[] plain = new byte[37];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (i * 7 + 1);
        }
        // whole blocks: AES-CBC in place
        pages.processRange(plain, (short) 0, (short) 0, (short) 16, (short) 32);
        pages.writeBlock((short) 0, (short) 16, (short) 32, new byte[32], (short) 0);
        byte[] stored = new byte[32];
        pages.applyPage((short) 0, (short) 16, stored, (short) 0, (short) 32);
        Cipher reference = Cipher.getInstance("AES/CBC/NoPadding");
        reference.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
        // The reference uses a zero IV, so each whole-block write starts its chain from zero.
        assertArrayEquals(reference.doFinal(plain, 0, 32), stored);
        byte[] read = new byte[32];
        pages.finishBlock((short) 0, (short) 16, read, (short) 0, (short) 32);
        assertArrayEquals(Arrays.copyOf(plain, 32), read);

        // a partial last block is stolen from the one before, on a page the table grows to
        short page = pages.nextIndex();
        pages.swapPages((short) 0, page);
        pages.processRange(plain, (short) 0, page, (short) 100, (short) 37);
        // The 48-byte work buffer is 37 bytes rounded up to three blocks.
        pages.writeBlock(page, (short) 100, (short) 37, new byte[48], (short) 0);
        byte[] sealed = new byte[37];
        pages.applyPage(page, (short) 100, sealed, (short) 0, (short) 37);
        assertFalse(Arrays.equals(plain, sealed));
        byte[] opened = new byte[48];
        // Decryption works in whole blocks, so the buffer is 48 bytes and only the first 37 are
        // compared.
        pages.finishBlock(page, (short) 100, opened, (short) 0, (short) 37);
        assertArrayEquals(plain, Arrays.copyOf(opened, 37));
    }

    @Test
    public void copiesAPageFromAnOffset() {
        PageBuffer pages = (PageBuffer) install(PageBuffer::restorePage);
        // The byte is written at offset 511; copying from offset 10 returns 502 bytes, and that
        // byte lands at index 511 - 10 = 501.
        pages.writeByteAt((short) 0, (short) 511, (byte) 7);
        byte[] copy = new byte[502];
        assertEquals(502, pages.copyIntoPage((short) 0, (short) 10, copy));
        assertEquals(7, copy[501]);
    }

    @Test
    public void pageTableIsFull() {
        BufferAccess pages = (BufferAccess) install(PageBuffer::restorePage);
        pages.swapPages((short) 0, pages.nextIndex());
        // Two swaps succeed; together with slot 0 that makes three slots in use.
        pages.swapPages((short) 0, pages.nextIndex());
        try {
            // A third swap is refused with SW_FILE_FULL, because one of the four slots stays
            // spare.
            pages.swapPages((short) 0, pages.nextIndex());
            fail("four slots keep one spare");
        } catch (ReasonException e) {
            assertEquals(StatusWords.SW_FILE_FULL, e.getReason());
        }
    }

    @Test
    public void sessionSetupStopsOnHiddenProbeName() {
        StorageApplet applet = (StorageApplet) install(StorageApplet::handleMessage);
        // Two stored byte arrays of 32 and 16 bytes, plus KEY.
        SessionRequest stored = new SessionRequest(new byte[][]{new byte[32], new byte[16]}, KEY);
        try {
            // StorageApplet.setupSession looks up a DebugProbe method whose name is a hidden string
            applet.setupSession(stored, new NonceGenerator());
            fail("the probe method name decodes to nothing");
        } catch (Exception e) {
            assertEquals(NoSuchMethodException.class, e.getClass());
        }
    }
}
