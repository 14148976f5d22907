/*
 * Picks a random-data generator by type code; subclasses supply seeding and the filling of a byte
 * range.
 */
package app.codec;

public abstract class CipherFactory {

    public static final byte TYPE_SIMPLE = 1;
    public static final byte TYPE_EXTENDED = 2;

    public static final CipherFactory create(byte type) throws ISOException {
        switch (type) {
            case TYPE_SIMPLE:
                return new RandomCipherFactory();
            case TYPE_EXTENDED:
                return new SeedableRandom();
            default:
                // Unknown types raise ISOException with reason 3; the null return below is reached
                // only if throwIt does not throw.
                ISOException.throwIt((short) 3);
        }

        return null;
    }

    public abstract void setSeed(byte[] data, short offset, short length);

    public abstract void generateData(byte[] data, short offset, short length) throws ISOException;

}
