package app.codec;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.KekProtected;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Secure messaging in the manner of ISO 7816-4 over AES: data is padded (0x80, then zeros) and encrypted with CBC
 * under the encryption key, with the send sequence counter encrypted as the IV; an 8-byte CMAC under the MAC key
 * covers the counter, the command header or response status, and the data objects. The counter counts up once per
 * command, and its response is checked under the same value.
 */
public class SecureChannelImpl implements SecureMessaging {
    private static final int BLOCK = 16;
    private static final int MAC_LENGTH = 8;

    private final EncryptionAlgorithm encryptionAlgorithm;
    private final SymmetricKeyPair kekKeys;
    private final byte[] initialCounter;
    private SymmetricKeyPair keys;
    private byte[] counter;

    public SecureChannelImpl(EncryptionAlgorithm encryptionAlgorithm, SymmetricKey encryptionKey, SymmetricKey macKey,
            SymmetricKey kekEncryptionKey, SymmetricKey kekMacKey, byte[] sendSequenceCounter) {
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.keys = new SymmetricKeyPair(encryptionKey, macKey);
        this.kekKeys = new SymmetricKeyPair(kekEncryptionKey, kekMacKey);
        // Two copies, so reset can return to the starting counter and later changes to the
        // caller's array do not reach the channel.
        this.initialCounter = sendSequenceCounter.clone();
        this.counter = sendSequenceCounter.clone();
    }

    /** A channel whose four keys are hashes of the shared secret with the key's number (1-4); the counter starts at zero. */
    public static SecureChannelImpl create(EncryptionAlgorithm encryptionAlgorithm, HashAlgorithm hashAlgorithm,
            AuthenticationData authenticationData) {
        SymmetricKey[] derived = new SymmetricKey[4];
        // Key i is the hash of the secret followed by the four-byte big-endian number i+1, cut to
        // 16 bytes: keys 1 and 2 encrypt and MAC, keys 3 and 4 form the KEK pair.
        for (int i = 0; i < derived.length; i++) {
            byte[] input = new FluentOutputStream().write(authenticationData.getSharedSecret())
                    .write(new byte[]{0, 0, 0, (byte) (i + 1)}).toByteArray();
            derived[i] = new SymmetricKey(Arrays.copyOf(digest(hashAlgorithm).digest(input), BLOCK));
        }
        return new SecureChannelImpl(encryptionAlgorithm, derived[0], derived[1], derived[2], derived[3], new byte[BLOCK]);
    }

    private static MessageDigest digest(HashAlgorithm hashAlgorithm) {
        try {
            // A name like SHA256 becomes SHA-256; an unknown algorithm becomes
            // IllegalArgumentException.
            return MessageDigest.getInstance(hashAlgorithm.name().replace("SHA", "SHA-"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public SessionEstablishmentResult getSessionResult() {
        return new SessionEstablishmentResult(encryptionAlgorithm,
                new SessionEstablishmentResult.DerivationResult(keys, kekKeys), counter);
    }

    @Override
    public void setKeys(SymmetricKeyPair keyPair) {
        keys = keyPair;
    }

    @Override
    public void setKekProtected(KekProtected kekProtected) {
        kekProtected.protect(kekKeys);
    }

    @Override
    public byte[] encrypt(byte[] data) {
        // At least one byte is always added, so the 0x80 marker always fits: 5 bytes pad to 16,
        // and 16 bytes pad to 32.
        byte[] padded = Arrays.copyOf(data, (data.length / BLOCK + 1) * BLOCK);
        padded[data.length] = (byte) 0x80;
        return keys.encryptionKey().cbc(true, iv(), padded);
    }

    @Override
    public byte[] decrypt(byte[] data) {
        // The IV comes from the current counter, so a response must be decrypted before the next
        // buildCommand counts up.
        byte[] padded = keys.encryptionKey().cbc(false, iv(), data);
        int end = padded.length - 1;
        // Trailing zeros are stripped, and then the last non-zero byte must be 0x80; data of all
        // zeros is rejected.
        while (end >= 0 && padded[end] == 0) {
            end--;
        }
        if (end < 0 || padded[end] != (byte) 0x80) {
            throw new SecurityException("bad padding");
        }
        return Arrays.copyOf(padded, end);
    }

    private byte[] iv() {
        return keys.encryptionKey().encryptBlock(counter);
    }

    @Override
    public byte[] computeMac(byte[] data, byte[] extra) {
        byte[] input = new FluentOutputStream().write(counter).write(data).write(extra).toByteArray();
        // The CMAC is cut to its first 8 bytes.
        return Arrays.copyOf(keys.macKey().cmac(input), MAC_LENGTH);
    }

    /** Counts the counter up and protects the command's data and expected length; the MAC covers the header with CLA | 0x0C. */
    @Override
    public TagList buildCommand(ApduCommand command, byte[] data, Byte expectedLength) {
        // Big-endian increment with carry: ..00 FF becomes ..01 00, and all FF wraps to zeros. It
        // runs first, so the command and its response use the new value.
        for (int i = counter.length - 1; i >= 0 && ++counter[i] == 0; i--) {
            // carry into the next byte
        }
        TagList tags = new TagList();
        if (data.length > 0) {
            // The cryptogram starts with the padding indicator 1, which unwrapResponse drops
            // before decrypting.
            tags.add(Tag.CRYPTOGRAM, new FluentOutputStream().write((byte) 1).write(encrypt(data)).toByteArray());
        }
        if (expectedLength != null) {
            tags.add(Tag.EXPECTED_LENGTH, new byte[]{expectedLength});
        }
        byte[] header = Arrays.copyOf(command.toBytes(), 4);
        // 0x0C is set in CLA only for the MAC input, and only the first four header bytes are
        // covered.
        header[0] |= 0x0C;
        return tags.add(Tag.MAC, computeMac(header, tags.encode()));
    }

    /** The plain data of a protected response (data objects, then the status word), once its MAC and status are checked. */
    @Override
    public byte[] unwrapResponse(byte[] response) {
        // The last two bytes are the plain status word; a response shorter than two bytes throws
        // here.
        byte[] statusWord = Arrays.copyOfRange(response, response.length - 2, response.length);
        TagList tags = TagList.parse(Arrays.copyOf(response, response.length - 2));
        byte[] mac = tags.get(Tag.MAC);
        // The comparison takes constant time; the MAC covers the counter and every data object
        // except the MAC itself.
        if (mac == null || !MessageDigest.isEqual(mac, computeMac(tags.encodeWithout(Tag.MAC), new byte[0]))) {
            throw new SecurityException("response MAC does not match");
        }
        if (!Arrays.equals(tags.get(Tag.STATUS_WORD), statusWord)) {
            throw new SecurityException("protected status word does not match");
        }
        byte[] cryptogram = tags.get(Tag.CRYPTOGRAM);
        return cryptogram == null ? new byte[0] : decrypt(Arrays.copyOfRange(cryptogram, 1, cryptogram.length));
    }

    /** The protected status word must be the one the response ends with. */
    @Override
    public void checkStatus(TagList tags, StatusWord statusWord) {
        if (!Arrays.equals(tags.get(Tag.STATUS_WORD), statusWord.toBytes())) {
            throw new SecurityException("protected status word does not match " + statusWord);
        }
    }

    @Override
    public void reset() {
        // Restores the counter given at construction, which is zero only for channels built by
        // create.
        counter = initialCounter.clone();
    }
}
