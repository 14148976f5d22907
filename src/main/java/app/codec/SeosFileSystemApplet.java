package app.codec;

import com.assaabloy.seos.access.util.SeosConstants;

/**
 * The storage applet ({@link StorageApplet}) installed on a software card under the Seos AID, with the
 * session key that encrypts its pages until a stored page key is loaded.
 */
public class SeosFileSystemApplet {
    /** Highest page slot of the installed applet: slots 0 and 1 are filled, two more can grow. */
    private static final byte MAX_PAGE_INDEX = 3;

    final CardOperations card;
    final FixedByteArray aid;
    final SessionKey sessionKey;

    public SeosFileSystemApplet(SessionKey sessionKey) {
        this(new ExecutorCardService(), sessionKey);
    }

    public SeosFileSystemApplet(CardOperations card, SessionKey sessionKey) {
        this.card = card;
        this.sessionKey = sessionKey;
        byte[] aidBytes = SeosConstants.getSeosAppletAid();
        this.aid = new FixedByteArray(aidBytes, (short) 0, (byte) aidBytes.length);
        // install parameters: length-prefixed AID, then the page index short at AID end + 4
        byte[] params = new byte[aidBytes.length + 6];
        params[0] = (byte) aidBytes.length;
        System.arraycopy(aidBytes, 0, params, 1, aidBytes.length);
        // The page index is the low byte of a big-endian short at aidLength+4; the three bytes
        // before it stay zero. A 9-byte AID gives 15 bytes, with 3 at index 14.
        params[aidBytes.length + 5] = MAX_PAGE_INDEX;
        // Installs the applet as soon as the object is built, so each instance installs it on its
        // card.
        card.transmitWithData(aid, StorageApplet::handleMessage, params, (short) 0, (byte) params.length);
    }
}
