/*
 * Checks the card runtime's crypto classes against JCE results and fixed expected values. The
 * areas covered are keys and key pairs built by type code, block and raw RSA ciphers, signatures
 * and MACs, digests, elliptic-curve key agreement, random generators and checksums. For ciphers
 * mode 2 encrypts and mode 1 decrypts; for signatures mode 1 signs with the private key and mode 2
 * verifies with the public one. Failures surface as an ISOException whose value is a reason code,
 * checked through assertReason, while key and pair supply keys that are already filled or
 * generated.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class CryptoTest {
    private static final byte[] KEY16 = Hex.decode("000102030405060708090a0b0c0d0e0f");

    /**
     * createCipher only makes an empty key; fillRandom is what loads the caller's bytes as its
     * value. buildsKeysAndKeyPairs shows this by reading KEY16 back through processByte.
     */
    private static CipherAdapter key(byte type, short bits, byte[] bytes) {
        CipherAdapter key = (CipherAdapter) ProtocolConstants.createCipher(type, bits, false);
        key.fillRandom(bytes, (short) 0);
        return key;
    }

    private static KeyPairBuilder pair(byte type, int bits) {
        KeyPairBuilder pair = new KeyPairBuilder(type, (short) bits);
        pair.generateKeyPair();
        return pair;
    }

    /**
     * Passes only on an ISOException with the given value. If the call returns, fail throws an
     * AssertionError, which this catch does not take, so the test fails.
     */
    private static void assertReason(int reason, Runnable call) {
        try {
            call.run();
            fail("expected reason " + reason);
        } catch (ISOException e) {
            assertEquals(reason, e.getValue());
        }
    }

    /**
     * The output buffer is 16 bytes longer than the input to leave room for padding, such as 13
     * DES bytes growing to 16. It is then cut to the length doFinal reports.
     */
    private static byte[] doFinal(CipherSuite cipher, byte[] input) {
        byte[] out = new byte[input.length + 16];
        short length = cipher.doFinal(input, (short) 0, (short) input.length, out, (short) 0);
        return Arrays.copyOf(out, length);
    }

    @Test
    public void buildsKeysAndKeyPairs() {
        CipherAdapter aes = key((byte) 15, (short) 128, KEY16);
        byte[] read = new byte[16];
        assertEquals(16, aes.processByte(read, (short) 0));
        assertArrayEquals(KEY16, read);
        assertEquals(128, aes.getLevel());
        // Type 3 at 192 bits backs a DESede block cipher; the same type at 64 bits later serves as
        // a single DES key that matches JCE DES.
        assertTrue(key((byte) 3, (short) 192, new byte[24]).createBlockCipher().getAlgorithmName().startsWith("DESede"));
        // A size of 100 bits on type 13 fails with reason 1. Type 16 fails with reason 3, the code
        // later checks also expect for codes 9 and 99.
        assertReason(1, () -> ProtocolConstants.createCipher((byte) 13, (short) 100, false));
        assertReason(3, () -> ProtocolConstants.createCipher((byte) 16, (short) 128, false));

        // Type 1 pairs have an RsaKeyCard public key, type 2 an RsaKeyHolder private key and type
        // 5 an EcPublicKeyChannel public key. The halves checked here report ready after
        // generateKeyPair.
        KeyPairBuilder rsa = pair((byte) 1, 512);
        assertTrue(rsa.getPublicKey() instanceof RsaKeyCard && rsa.getPublicKey().isReady() && rsa.getPrivateKey().isReady());
        assertEquals(512, rsa.getPublicKey().getLevel());
        assertTrue(pair((byte) 2, 512).getPrivateKey() instanceof RsaKeyHolder);
        KeyPairBuilder ec = pair((byte) 5, 192);
        assertTrue(ec.getPublicKey() instanceof EcPublicKeyChannel && ec.getPrivateKey().isReady());

        // DSA keys handed in by the caller take the size of the public key
        ChannelSession dsa = new ChannelSession((PublicKeyData) ProtocolConstants.createCipher((byte) 7, (short) 512, false),
                (PrivateKeyData) ProtocolConstants.createCipher((byte) 8, (short) 512, false));
        // Both keys only report ready after reset has run on the ChannelSession.
        dsa.reset();
        assertTrue(dsa.getLocalKey().isReady() && dsa.getRemoteKey().isReady());
        // and of the private key when it comes alone
        ChannelSession rsaPrivate = new ChannelSession(null, (PrivateKeyData) ProtocolConstants.createCipher((byte) 5, (short) 512, false));
        rsaPrivate.reset();
        assertEquals(512, rsaPrivate.getLocalKey().getLevel());
        assertReason(3, () -> new KeyPairBuilder((byte) 9, (short) 512));
    }

    @Test
    public void encryptsAndDecrypts() throws Exception {
        byte[] plain = "thirty-two bytes of plain text!!".getBytes(StandardCharsets.US_ASCII);
        CipherSuite aes = CipherSuite.create((byte) 13, false);
        // Cipher 13 with the type-15 key in mode 2, given no IV, has to equal JCE
        // AES/CBC/NoPadding with a zero IV. The plain text is exactly two 16-byte blocks, so no
        // padding is involved.
        aes.init(key((byte) 15, (short) 128, KEY16), (byte) 2);
        byte[] encrypted = new byte[32];
        assertEquals(32, aes.update(plain, (short) 0, (short) 32, encrypted, (short) 0));
        Cipher reference = Cipher.getInstance("AES/CBC/NoPadding");
        reference.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY16, "AES"), new IvParameterSpec(new byte[16]));
        assertArrayEquals(reference.doFinal(plain), encrypted);
        aes.init(key((byte) 15, (short) 128, KEY16), (byte) 1);
        assertArrayEquals(plain, doFinal(aes, encrypted));

        // DES CBC with an IV and PKCS#5 padding
        byte[] iv = Hex.decode("0102030405060708");
        CipherAdapter des = key((byte) 3, (short) 64, Hex.decode("133457799bbcdff1"));
        CipherSuite padded = CipherSuite.create((byte) 4, false);
        // process is init with an IV: here the eight bytes at offset 0 of iv, with mode 2 to
        // encrypt. Thirteen bytes then seal to 16.
        padded.process(des, (byte) 2, iv, (short) 0, (short) 8);
        byte[] thirteen = Arrays.copyOf(plain, 13);
        byte[] sealed = doFinal(padded, thirteen);
        assertEquals(16, sealed.length);
        padded.process(des, (byte) 1, iv, (short) 0, (short) 8);
        assertArrayEquals(thirteen, doFinal(padded, sealed));
        // the wrong key leaves bad padding
        padded.process(key((byte) 3, (short) 64, Hex.decode("0e329232ea6d0d73")), (byte) 1, iv, (short) 0, (short) 8);
        assertReason(5, () -> doFinal(padded, sealed));

        // raw RSA: public key encrypts, CRT private key decrypts
        KeyPairBuilder rsa = pair((byte) 2, 512);
        CipherSuite raw = CipherSuite.create((byte) 12, false);
        // A 63-byte block is numerically below any 512-bit modulus, which raw RSA requires. Its
        // first and last bytes are set so it is not all zeros.
        byte[] block = new byte[63];
        block[0] = 0x42;
        block[62] = 7;
        raw.init(rsa.getPublicKey(), (byte) 2);
        byte[] rsaEncrypted = doFinal(raw, block);
        raw.init(rsa.getPrivateKey(), (byte) 1);
        byte[] decrypted = doFinal(raw, rsaEncrypted);
        assertArrayEquals(block, decrypted);
    }

    @Test
    public void cipherMisuseGivesReasonCodes() {
        CipherSuite aes = CipherSuite.create((byte) 13, false);
        byte[] buffer = new byte[16];
        assertReason(4, () -> aes.update(buffer, (short) 0, (short) 16, buffer, (short) 0));
        // A key made by createCipher but never filled gives reason 2.
        assertReason(2, () -> aes.init(ProtocolConstants.createCipher((byte) 15, (short) 128, false), (byte) 2));
        // These three inits fail with reason 1: an RSA public key for cipher 13, cipher 5 given a
        // DES key and an eight-byte IV, and a type-15 key for cipher 12.
        assertReason(1, () -> aes.init(pair((byte) 1, 512).getPublicKey(), (byte) 2));
        assertReason(1, () -> CipherSuite.create((byte) 5, false).process(key((byte) 3, (short) 64, new byte[8]), (byte) 2, buffer, (short) 0, (short) 8));
        assertReason(1, () -> CipherSuite.create((byte) 12, false).init(key((byte) 15, (short) 128, KEY16), (byte) 2));
        assertReason(3, () -> CipherSuite.create((byte) 9, false));
    }

    private static void assertSignature(byte algorithm, KeyPairBuilder pair) {
        // Signs with the private key in mode 1 and verifies with the public key in mode 2, on
        // separate objects. The 128-byte buffer holds the signatures these 512-bit RSA and 192-bit
        // EC keys make, and transformInto returns the length actually used for verifying.
        ProtocolOperation signer = ProtocolOperation.forCode(algorithm, false);
        byte[] message = "open door 7".getBytes(StandardCharsets.US_ASCII);
        byte[] signature = new byte[128];
        signer.setHandler(pair.getPrivateKey(), (byte) 1);
        short length = signer.transformInto(message, (short) 0, (short) message.length, signature, (short) 0);
        ProtocolOperation verifier = ProtocolOperation.forCode(algorithm, false);
        verifier.setHandler(pair.getPublicKey(), (byte) 2);
        assertTrue(verifier.verifyBlock(message, (short) 0, (short) message.length, signature, (short) 0, length));
        // Changing the last character from 7 to 8 must make the same signature fail.
        message[message.length - 1] = '8';
        assertFalse(verifier.verifyBlock(message, (short) 0, (short) message.length, signature, (short) 0, length));
    }

    @Test
    public void signsAndVerifies() throws Exception {
        assertSignature((byte) 9, pair((byte) 1, 512));   // RSA ISO 9796-2 with SHA-1
        assertSignature((byte) 10, pair((byte) 2, 512));  // RSA PKCS#1 with SHA-1, CRT private key
        assertSignature((byte) 17, pair((byte) 5, 192));  // ECDSA with SHA-1
        // AES CBC-MAC: the last block of AES-CBC under a zero IV
        byte[] data = new byte[32];
        data[5] = 9;
        ProtocolOperation mac = ProtocolOperation.forCode((byte) 0x12, false);
        mac.setHandler(key((byte) 15, (short) 128, KEY16), (byte) 1);
        byte[] tag = new byte[16];
        assertEquals(16, mac.transformInto(data, (short) 0, (short) 32, tag, (short) 0));
        Cipher reference = Cipher.getInstance("AES/CBC/NoPadding");
        reference.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY16, "AES"), new IvParameterSpec(new byte[16]));
        assertArrayEquals(Arrays.copyOfRange(reference.doFinal(data), 16, 32), tag);
        assertTrue(mac.verifyBlock(data, (short) 0, (short) 32, tag, (short) 0, (short) 16));
        data[0] = 1;
        assertFalse(mac.verifyBlock(data, (short) 0, (short) 32, tag, (short) 0, (short) 16));
        // 20 bytes is not a whole number of 16-byte blocks, and this MAC rejects it with reason 5.
        assertReason(5, () -> mac.transformInto(data, (short) 0, (short) 20, tag, (short) 0));
        // DES MAC, ISO 9797-1 method 1: the last block of DES-CBC, only a partial last block zero-filled
        byte[] desKey = Hex.decode("133457799bbcdff1");
        byte[] message = "sixteen byte msg".getBytes(StandardCharsets.US_ASCII);
        Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(desKey, "DES"), new IvParameterSpec(new byte[8]));
        ProtocolOperation desMac = ProtocolOperation.forCode((byte) 4, false);
        desMac.setHandler(key((byte) 3, (short) 64, desKey), (byte) 1);
        // For length 16 the MAC covers two full blocks; for 13 the last three bytes are
        // zero-filled up to 16. JCE doFinal resets the reference cipher to its IV, so one object
        // serves both rounds, and bytes 8 to 16 of its output are the last block.
        for (int length : new int[] {16, 13}) {
            byte[] desTag = new byte[8];
            assertEquals(8, desMac.transformInto(message, (short) 0, (short) length, desTag, (short) 0));
            byte[] filled = Arrays.copyOf(Arrays.copyOf(message, length), 16);
            assertArrayEquals(Arrays.copyOfRange(des.doFinal(filled), 8, 16), desTag);
        }
        ProtocolOperation unused = ProtocolOperation.forCode((byte) 10, false);
        // An operation that was created but never given a handler rejects input with reason 4.
        assertReason(4, () -> unused.updateBuffer(new byte[1], (short) 0, (short) 1));
        assertReason(3, () -> ProtocolOperation.forCode((byte) 99, false));
    }

    @Test
    public void digestsAgreementRandomAndChecksums() {
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        String[] expected = {
                "a9993e364706816aba3e25717850c26c9cd0d89d",
                "900150983cd24fb0d6963f7d28e17f72",
                "8eb208f7e05d987a9b044a8e98c6b087f15a0bfc",
                "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"};
        // Codes 1 to 4 are checked in order against the expected hex digests of abc. The input is
        // split, one byte through update and two through doFinal, so each digest has to carry its
        // state across both calls.
        for (int algorithm = 1; algorithm <= 4; algorithm++) {
            ProtocolStep digest = ProtocolStep.createStep((byte) algorithm, false);
            byte[] out = new byte[digest.getLength()];
            digest.update(abc, (short) 0, (short) 1);
            digest.doFinal(abc, (short) 1, (short) 2, out, (short) 0);
            assertEquals(expected[algorithm - 1], Hex.toHexString(out));
        }

        KeyPairBuilder alice = pair((byte) 5, 192);
        KeyPairBuilder bob = pair((byte) 5, 192);
        // Each side combines its own private key with the other side's public point. Both orders
        // must agree, and the secret is 20 bytes long.
        assertArrayEquals(secret(alice, bob), secret(bob, alice));
        assertEquals(20, secret(alice, bob).length);
        // Agreement type 1 refuses an RSA private key with reason 1.
        assertReason(1, () -> SecureSession.create((byte) 1, false).init(pair((byte) 1, 512).getPrivateKey()));

        for (byte type = 1; type <= 2; type++) {
            CipherFactory random = CipherFactory.create(type);
            byte[] first = new byte[32];
            byte[] second = new byte[32];
            random.generateData(first, (short) 0, (short) 32);
            // Reseeding with the first eight output bytes must still lead to different output, and
            // not to 32 zero bytes.
            random.setSeed(first, (short) 0, (short) 8);
            random.generateData(second, (short) 0, (short) 32);
            assertFalse(Arrays.equals(first, second));
            assertFalse(Arrays.equals(new byte[32], second));
        }

        byte[] digits = "123456789".getBytes(StandardCharsets.US_ASCII);
        // Type 1 gives a two-byte checksum and type 2 a four-byte checksum of the nine ASCII
        // digits, both compared as hex.
        assertEquals("ce3c", checksum((byte) 1, digits));
        assertEquals("765e7680", checksum((byte) 2, digits));
        // Type 2 refuses a three-byte initial value with reason 1.
        assertReason(1, () -> Checksum.create((byte) 2, false).setInitialValue(digits, (short) 0, (short) 3));
    }

    private static byte[] secret(KeyPairBuilder own, KeyPairBuilder peer) {
        byte[] point = new byte[64];
        // readPoint writes the peer's public point into the 64-byte buffer and returns its length,
        // which generateSecret then takes whole.
        short length = ((EcPublicKeyChannel) peer.getPublicKey()).readPoint(point, (short) 0);
        SecureSession agreement = SecureSession.create((byte) 1, false);
        agreement.init(own.getPrivateKey());
        byte[] out = new byte[32];
        return Arrays.copyOf(out, agreement.generateSecret(point, (short) 0, length, out, (short) 0));
    }

    private static String checksum(byte type, byte[] data) {
        Checksum checksum = Checksum.create(type, false);
        // Four bytes hold the longer of the two checksums; the hex covers only the length that
        // finish returns.
        byte[] out = new byte[4];
        short length = checksum.finish(data, (short) 0, (short) data.length, out, (short) 0);
        return Hex.toHexString(Arrays.copyOf(out, length));
    }
}
