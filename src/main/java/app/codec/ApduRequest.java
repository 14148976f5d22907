/*
 * Parses a short command APDU once, at construction, into its Lc and Le, and keeps a private copy
 * so that later changes to the caller's array don't affect it.
 */
package app.codec;

import java.util.Arrays;

/** A short command APDU parsed from its bytes: CLA INS P1 P2 [Lc data] [Le]. */
public class ApduRequest implements CardDataSource {
    private final byte[] apdu;
    private final int lc;
    private final int le;

    public ApduRequest(byte[] apdu) {
        if (apdu.length < 4) {
            throw new IllegalArgumentException("APDU shorter than its header");
        }
        this.apdu = apdu.clone();
        // Case 1: header only, so there is no data and no Le.
        if (apdu.length == 4) {
            lc = 0;
            le = 0;
        } else if (apdu.length == 5) {
            lc = 0;
            // An Le byte of 0 means 256.
            le = apdu[4] == 0 ? 256 : apdu[4] & 0xFF;
        } else {
            lc = apdu[4] & 0xFF;
            // The total length has to match Lc exactly, either with no Le or with one Le byte
            // after the data. For example, 00 A4 04 00 02 3F 00 00 gives Lc 2, a length of 8 = 6 +
            // 2, and Le 256.
            if (apdu.length == 5 + lc) {
                le = 0;
            } else if (apdu.length == 6 + lc) {
                le = apdu[5 + lc] == 0 ? 256 : apdu[5 + lc] & 0xFF;
            } else {
                throw new IllegalArgumentException("APDU length does not match Lc");
            }
        }
    }

    @Override
    public byte getCla() {
        return apdu[0];
    }

    @Override
    public byte getIns() {
        return apdu[1];
    }

    @Override
    public byte getP1() {
        return apdu[2];
    }

    @Override
    public byte getP2() {
        return apdu[3];
    }

    @Override
    public int getLc() {
        return lc;
    }

    @Override
    public int getLe() {
        return le;
    }

    @Override
    public byte[] getData() {
        // Returns a copy of the Lc bytes after the Lc byte.
        return Arrays.copyOfRange(apdu, 5, 5 + lc);
    }
}
