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

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;

public class SecureMessagingTest {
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
            byte[] input = HexUtils.toBytes("1234 000000000000000000 0200 00B0 0" + i);
            mac.update(input, 0, input.length);
            mac.doFinal(material, 16 * (i - 1));
        }
        assertArrayEquals(HexUtils.toBytes("1234" + HexUtils.toHex(Arrays.copyOf(material, 6))), keys.getHeader());
        assertArrayEquals(Arrays.copyOfRange(material, 6, 22), keys.getKey());
    }

    @Test
    public void payloadsEncodeTagLengthAndDataWithLongLengthsInBerForm() {
        assertArrayEquals(HexUtils.toBytes("8E00"), TypedPayload.createEmpty(Tag.MAC).encode());
        assertArrayEquals(HexUtils.toBytes("9902 9000"), TypedPayload.create(Tag.STATUS_WORD, HexUtils.toBytes("9000")).encode());
        byte[] encoded = TypedPayload.create(Tag.CRYPTOGRAM, new byte[200]).encode();
        assertEquals(203, encoded.length);
        assertArrayEquals(HexUtils.toBytes("8781C8"), Arrays.copyOf(encoded, 3));
    }

    @Test
    public void channelFromEstablishmentWrapsACommandAndUnwrapsTheCardsResponse() {
        SessionEstablishmentResult session = new SessionEstablishmentResult(EncryptionAlgorithm.AES128,
                new SessionEstablishmentResult.DerivationResult(
                        new SymmetricKeyPair(new SymmetricKey(KEY), new SymmetricKey(new byte[16])),
                        new SymmetricKeyPair(new SymmetricKey(new byte[16]), new SymmetricKey(new byte[16]))),
                new byte[16]);
        SecureChannel3 reader = SecureChannelFactory.fromEstablishment(session);
        SecureChannel3 card = SecureChannelFactory.fromEstablishment(session);
        ApduCommand command = ApduCommand.parseHexString("00CB3FFF");
        byte[] data = HexUtils.toBytes("5C025FC1");

        TagList wrapped = reader.buildCommand(command, data, (byte) 0);
        // the card recomputes the same objects under its counter, and reads the data
        TagList atCard = card.buildCommand(command, data, (byte) 0);
        assertArrayEquals(wrapped.encode(), atCard.encode());
        byte[] cryptogram = wrapped.get(Tag.CRYPTOGRAM);
        assertArrayEquals(data, card.decrypt(Arrays.copyOfRange(cryptogram, 1, cryptogram.length)));

        byte[] answer = HexUtils.toBytes("0102030405060708090A0B0C0D0E0F1011");
        TagList objects = new TagList()
                .add(Tag.CRYPTOGRAM, HexUtils.toBytes("01" + HexUtils.toHex(card.encrypt(answer))))
                .add(Tag.STATUS_WORD, HexUtils.toBytes("9000"));
        byte[] response = HexUtils.toBytes(HexUtils.toHex(objects.add(Tag.MAC,
                card.computeMac(objects.encode(), new byte[0])).encode()) + "9000");
        assertArrayEquals(answer, reader.unwrapResponse(response));

        response[5] ^= 1;
        try {
            reader.unwrapResponse(response);
            fail("a changed response must be refused");
        } catch (SecurityException expected) {
        }
    }
}
