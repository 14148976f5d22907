package app.codec;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

/**
 * Data encrypted by a {@link StorageCodec}: the cipher text, its IV and the alias of the key. In
 * preferences the cipher text is kept as Base64 text and the IV as hex text; the {@link Mode} names
 * the entry they are stored in.
 */
public class EncryptedBlock {

    /** Where the block is stored: the primary or the secondary entry, or the standard token entry. */
    public enum Mode {
        PRIMARY, SECONDARY, STANDARD
    }

    /** {@link Mode} under the names of the certificate store. */
    public static final class Format {
        public static final Mode PRIMARY = Mode.PRIMARY;
        public static final Mode SECONDARY = Mode.SECONDARY;

        private Format() {
        }
    }

    /** {@link Mode} under the names of the key store: the current keys and the older, secondary ones. */
    public static final class Kind {
        /**
         * The names cross over: ALPHA is SECONDARY and BETA is PRIMARY.
         */
        public static final Mode ALPHA = Mode.SECONDARY;
        public static final Mode BETA = Mode.PRIMARY;

        private Kind() {
        }
    }

    private final byte[] cipherText;
    private final byte[] nonce;
    private final String alias;

    /**
     * The arrays are kept by reference, not copied.
     */
    public EncryptedBlock(byte[] cipherText, byte[] nonce, String alias) {
        this.cipherText = cipherText;
        this.nonce = nonce;
        this.alias = alias;
    }

    public EncryptedBlock(String cipherText, Mode cipherTextMode, String nonce, Mode nonceMode, String alias) {
        // The mode arguments play no part in decoding: cipher text is always read as Base64 and
        // the IV always as hex.
        this.cipherText = cipherText == null ? null : Base64.decode(cipherText);
        this.nonce = nonce == null ? null : Hex.decode(nonce);
        this.alias = alias;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public byte[] getNonce() {
        return nonce;
    }

    /** The cipher text as stored. */
    public String getData() {
        // Null stays null in both directions, so a block without an IV stores none.
        return cipherText == null ? null : Base64.toBase64String(cipherText);
    }

    /** The IV as stored. */
    public String getIv() {
        return nonce == null ? null : Hex.toHexString(nonce);
    }

    /**
     * Returns the alias, despite the name.
     */
    public String getEncoded() {
        return alias;
    }

    /**
     * The mode is not consulted; every mode yields the same Base64 cipher text.
     */
    public String part(Mode mode) {
        return getData();
    }

    /**
     * The mode is not consulted; every mode yields the same hex IV.
     */
    public String tag(Mode mode) {
        return getIv();
    }

    public String getCertificate(Mode mode) {
        return getData();
    }

    public String getPrivateKey(Mode mode) {
        return getIv();
    }

    public String getKeyFor(Mode mode) {
        return getData();
    }

    public String getSaltFor(Mode mode) {
        return getIv();
    }

    public String getCertificateText() {
        return getData();
    }

    public String getPrivateKeyText() {
        return getIv();
    }

    public String dataPart() {
        return getData();
    }

    public String ivPart() {
        return getIv();
    }

    public String getPayload() {
        return getData();
    }
}
