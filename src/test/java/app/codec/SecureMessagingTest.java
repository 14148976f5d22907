/*
 * Checks the secure-messaging pieces against independent JCE and BouncyCastle computations.
 * Session-key derivation is compared with a two-block counter-mode AES-CMAC that the test computes
 * itself. TypedPayload encoding is compared with hand-written tag-length-value bytes. A channel
 * built from a SessionEstablishmentResult has to produce the same wrapped command, and accept the
 * same protected response, that the helpers cbc and mac build by hand.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.HexUtils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;

public class SecureMessagingTest {
    /**
     * A 16-byte AES-128 key; HexUtils.toBytes accepts the spaces between the groups.
     */
    private static final byte[] KEY = HexUtils.toBytes("2b7e1516 28aed2a6 abf71588 09cf4f3c");

    @Test
    public void sessionKeysAreTheCounterModeCmacSplitIntoHeaderAndKey() {
        SymmetricKey key = new SymmetricKey(KEY);
        SessionKeyDeriver.SessionKeys keys =
                SessionKeyDeriver.deriveSessionKeys(new SymmetricKeyPair(null, key), (short) 0x1234);

        byte[] material = new byte[32];
        for (int i = 1; i <= 2; i++) {
            CMac mac = new CMac(new AESEngine());
            mac.init(new KeyParameter(KEY));
            // Each CMAC input is the 0x1234 value, eleven zero bytes, 0200, 00B0, and then the
            // block counter 01 or 02.
            byte[] input = HexUtils.toBytes("1234 000000000000000000 0200 00B0 0" + i);
            mac.update(input, 0, input.length);
            // Block i is written at offset 16*(i-1), so the two passes fill all 32 bytes of
            // material.
            mac.doFinal(material, 16 * (i - 1));
        }
        // The header is the 2-byte value followed by material bytes 0 to 5 (8 bytes in all); the
        // key is material bytes 6 to 21, and the last 10 bytes are unused.
        assertArrayEquals(HexUtils.toBytes("1234" + HexUtils.toHex(Arrays.copyOf(material, 6))), keys.getHeader());
        assertArrayEquals(Arrays.copyOfRange(material, 6, 22), keys.getKey());
    }

    @Test
    public void payloadsEncodeTagLengthAndDataWithLongLengthsInBerForm() {
        // An empty payload still carries its tag, followed by a zero length byte.
        assertArrayEquals(HexUtils.toBytes("8E00"), TypedPayload.createEmpty(Tag.MAC).encode());
        assertArrayEquals(HexUtils.toBytes("9902 9000"), TypedPayload.create(Tag.STATUS_WORD, HexUtils.toBytes("9000")).encode());
        byte[] encoded = TypedPayload.create(Tag.CRYPTOGRAM, new byte[200]).encode();
        // A length of 200 is above 127, so it takes the BER long form 81 C8 (81 means one length
        // byte follows, C8 is 200): 1 tag byte + 2 length bytes + 200 data bytes = 203.
        assertEquals(203, encoded.length);
        assertArrayEquals(HexUtils.toBytes("8781C8"), Arrays.copyOf(encoded, 3));
    }

    /** AES-CBC under KEY with the counter encrypted as IV, and the 8-byte CMAC under the zero MAC key: the JCE's and BouncyCastle's own. */
    private static byte[] cbc(byte[] counter, String padded) throws Exception {
        // The IV is the counter encrypted with AES-ECB under KEY, then used for CBC under the same
        // key.
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        Cipher cbc = Cipher.getInstance("AES/CBC/NoPadding");
        cbc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(aes.doFinal(counter)));
        return cbc.doFinal(HexUtils.toBytes(padded));
    }

    private static String mac(String input) {
        CMac mac = new CMac(new AESEngine());
        // Keyed with a 16-byte zero array to match the MAC key in the pair the test builds; the
        // result is cut to the 8 bytes that the 8E08 object carries.
        mac.init(new KeyParameter(new byte[16]));
        byte[] bytes = HexUtils.toBytes(input);
        mac.update(bytes, 0, bytes.length);
        byte[] out = new byte[16];
        mac.doFinal(out, 0);
        return HexUtils.toHex(Arrays.copyOf(out, 8));
    }

    @Test
    public void channelFromEstablishmentWrapsACommandAndUnwrapsTheCardsResponse() throws Exception {
        // Encryption uses KEY, which the cbc helper also uses; the MAC uses the zero key, which
        // the mac helper also uses.
        SessionEstablishmentResult session = new SessionEstablishmentResult(EncryptionAlgorithm.AES128,
                new SessionEstablishmentResult.DerivationResult(
                        new SymmetricKeyPair(new SymmetricKey(KEY), new SymmetricKey(new byte[16])),
                        new SymmetricKeyPair(new SymmetricKey(new byte[16]), new SymmetricKey(new byte[16]))),
                new byte[16]);
        SecureMessaging reader = SecureChannelFactory.fromEstablishment(session);
        // the command counts the counter up to 1; its data is padded with 80 and zeros, the MAC covers the counter,
        // the header with CLA 0C and the data objects
        byte[] counter = HexUtils.toBytes("00000000000000000000000000000001");
        // The 8711 object holds 17 bytes: the padding indicator 01 and one 16-byte cipher block (4
        // data bytes, 80, then 11 zeros); 9701 00 carries the expected length byte 0 that is
        // passed as the last argument.
        String objects = "8711 01" + HexUtils.toHex(cbc(counter, "5C025FC1 80000000 00000000 00000000")) + "9701 00";
        // The command data 5C025FC1 is passed apart from the header, which carries no data here.
        TagList wrapped = reader.buildCommand(ApduCommand.parseHexString("00CB3FFF"), HexUtils.toBytes("5C025FC1"), (byte) 0);
        assertArrayEquals(HexUtils.toBytes(objects + "8E08" + mac(HexUtils.toHex(counter) + "0CCB3FFF" + objects)),
                wrapped.encode());

        // the card's response under the same counter
        String answer = "0102030405060708090A0B0C0D0E0F1011";
        // The 17-byte answer, padded with 80 and 14 zeros, makes 32 bytes, two blocks; with the 01
        // indicator that gives length 0x21 = 33, and the inner 9902 object carries the card's
        // status.
        String response = "8721 01" + HexUtils.toHex(cbc(counter, answer + "80" + "00".repeat(14))) + "9902 9000";
        // The trailing 9000 is the outer status word that follows the MAC object.
        byte[] protectedResponse = HexUtils.toBytes(response + "8E08" + mac(HexUtils.toHex(counter) + response) + "9000");
        assertArrayEquals(HexUtils.toBytes(answer), reader.unwrapResponse(protectedResponse));

        // Byte 5 lies inside the cryptogram (after 87, 21, 01 and two cipher bytes), so only the
        // MAC check can detect the change.
        protectedResponse[5] ^= 1;
        try {
            reader.unwrapResponse(protectedResponse);
            fail("a changed response must be refused");
        } catch (SecurityException expected) {
        }
    }
}
