/*
 * Holds numeric key-size and key-type constants and a factory that maps a type code and key length
 * to a key object, checking the length against a per-type list first. Several SIZE names share a
 * value (three at 128, three at 192, two each at 512, 768 and 1024), so any of them passes the
 * same check.
 */
package app.codec;

public class ProtocolConstants {

    public static final short SIZE_128_A = 128;
    public static final short SIZE_112 = 112;
    public static final short SIZE_160 = 160;
    public static final short SIZE_2048 = 2048;
    public static final short SIZE_192_A = 192;
    public static final short SIZE_768_A = 768;
    public static final short SIZE_128_B = 128;
    public static final short SIZE_256 = 256;
    public static final short SIZE_1536 = 1536;
    public static final byte TYPE_NINE = 9;
    public static final short SIZE_128_C = 128;
    public static final byte TYPE_ONE = 1;
    public static final short SIZE_768_B = 768;
    public static final byte TYPE_FIVE = 5;
    public static final byte TYPE_THIRTEEN = 13;
    public static final short SIZE_1024_B = 1024;
    public static final byte TYPE_SEVEN = 7;
    public static final byte TYPE_FIFTEEN = 15;
    public static final short SIZE_512_B = 512;
    public static final byte TYPE_THREE = 3;
    public static final byte TYPE_ELEVEN = 11;
    public static final short SIZE_193 = 193;
    public static final short SIZE_1024_A = 1024;
    public static final short SIZE_131 = 131;
    public static final short SIZE_1984 = 1984;
    public static final short SIZE_163 = 163;
    public static final short SIZE_512_A = 512;
    public static final short SIZE_113 = 113;
    public static final short SIZE_192_B = 192;
    public static final short SIZE_1280 = 1280;
    public static final byte TYPE_EIGHT = 8;
    public static final short SIZE_64 = 64;
    public static final short SIZE_736 = 736;
    public static final byte TYPE_FOUR = 4;
    public static final byte TYPE_TWELVE = 12;
    public static final short SIZE_896 = 896;
    public static final byte TYPE_SIX = 6;
    public static final byte TYPE_FOURTEEN = 14;
    public static final short SIZE_192_C = 192;
    public static final byte TYPE_TWO = 2;
    public static final byte TYPE_TEN = 10;

    /**
     * Raises ISOException with reason 1 for a length the type does not allow and reason 3 for an
     * unknown type.
     */
    public static CardState createCipher(byte KEY_ALGORITHM, short keyLength, boolean isBlockCipher) throws ISOException {
        switch (KEY_ALGORITHM) {
            case TYPE_ONE:
            case TYPE_TWO:
            case TYPE_THREE:
                // Types 1 to 3 accept 64, 128 or 192; for example, type 2 with 128 yields a
                // CipherAdapter holding 2 and 128, while type 2 with 256 is rejected.
                if (keyLength != SIZE_64
                        && keyLength != SIZE_128_A
                        && keyLength != SIZE_192_A)
                    ISOException.throwIt((short) 1);
                return new CipherAdapter(KEY_ALGORITHM, keyLength);
            // Types 4 to 8 pass keyLength through unchecked, leaving any limit to the
            // constructors; types 4 and 5 differ only in the boolean given to RsaKeyCard.
            case TYPE_FOUR:
                return new RsaKeyCard(false, keyLength);
            case TYPE_FIVE:
                return new RsaKeyCard(true, keyLength);
            case TYPE_SIX:
                return new RsaKeyHolder(keyLength);
            case TYPE_SEVEN:
                return new DsaPublicKeyWrapper(keyLength);
            case TYPE_EIGHT:
                return new DsaPrivateKey(keyLength);
            case TYPE_NINE:
                // Types 9 and 10 share the list 113, 131, 163 and 193; type 9 builds an
                // EcPublicKeyChannel and type 10 an EcKeyHolder.
                if (keyLength != SIZE_113
                        && keyLength != SIZE_131
                        && keyLength != SIZE_163
                        && keyLength != SIZE_193)
                    ISOException.throwIt((short) 1);
                return new EcPublicKeyChannel(KEY_ALGORITHM, keyLength);
            case TYPE_TEN:
                if (keyLength != SIZE_113
                        && keyLength != SIZE_131
                        && keyLength != SIZE_163
                        && keyLength != SIZE_193)
                    ISOException.throwIt((short) 1);
                return new EcKeyHolder(KEY_ALGORITHM, keyLength);

            case TYPE_ELEVEN:
                // Types 11 and 12 share the list 112, 128, 160, 192 and 256, and split between the
                // same two classes as types 9 and 10.
                if (keyLength != SIZE_112
                        && keyLength != SIZE_128_A
                        && keyLength != SIZE_160
                        && keyLength != SIZE_192_A
                        && keyLength != SIZE_256)
                    ISOException.throwIt((short) 1);
                return new EcPublicKeyChannel(KEY_ALGORITHM, keyLength);

            case TYPE_TWELVE:
                if (keyLength != SIZE_112
                        && keyLength != SIZE_128_A
                        && keyLength != SIZE_160
                        && keyLength != SIZE_192_A
                        && keyLength != SIZE_256)
                    ISOException.throwIt((short) 1);
                return new EcKeyHolder(KEY_ALGORITHM, keyLength);

            case TYPE_THIRTEEN:
            case TYPE_FOURTEEN:
            case TYPE_FIFTEEN:
                // Types 13 to 15 accept 128, 192 or 256 and build a CipherAdapter, like types 1 to
                // 3, keeping the type code.
                if (keyLength != SIZE_128_A
                        && keyLength != SIZE_192_A
                        && keyLength != SIZE_256)
                    ISOException.throwIt((short) 1);
                return new CipherAdapter(KEY_ALGORITHM, keyLength);
            default:
                ISOException.throwIt((short) 3);
        }

        // Reached only if throwIt does not throw.
        return null;
    }


}
