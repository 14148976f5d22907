/*
 * Wraps one SecureRandom and copies between short-indexed ranges and temporary arrays for seeding
 * and for output.
 */
package app.codec;

import java.security.SecureRandom;

public class SeedableRandom extends CipherFactory {

    private SecureRandom random = new SecureRandom();

    @Override
    public void setSeed(byte[] buf, short buf_off, short length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = buf[buf_off + i];
        }
        // SecureRandom.setSeed adds to the existing seed rather than replacing it, so a given seed
        // does not make the output repeatable.
        random.setSeed(data);
    }

    @Override
    public void generateData(byte[] buf, short buf_off, short length) throws ISOException {
        byte[] data = new byte[length];
        random.nextBytes(data);
        for (int i = 0; i < length; i++) {
            buf[buf_off + i] = data[i];
        }
    }

}
