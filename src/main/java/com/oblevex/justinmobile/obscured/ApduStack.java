package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.model.MobileKey;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The phone's side of the lock protocol, version 01.00. The lock sends ISO 7816-4 command APDUs
 * (CLA 00, short Lc, no Le) and gets the response data followed by a status word:
 * <ul>
 * <li>SELECT {@code 00 A4 04 00 Lc AID}: the AID is {@link #AID_PREFIX} and the two version bytes
 * 01 00. Another prefix answers 6A82; another version throws UnknownStackException.</li>
 * <li>READ KEY {@code 00 B0 00 00 [Lc keyId]}: answers the key's TLV data. With a key id (UTF-8)
 * the key comes from KeyProvider.getKeyPair, which also says whether the lock may write it;
 * without one it is KeyProvider.getMobileKey, read-only. No key throws InvalidKeyException.</li>
 * <li>UPDATE KEY {@code 00 D6 tag 00 Lc value}: sets a field of a writable key, else 6982.</li>
 * <li>RESULT {@code 00 E2 00 00 Lc record}: the lock's result record, whose first byte is the
 * result code, goes into the key's RESULT field, and the listener is told.</li>
 * </ul>
 * Commands out of this order answer 6985, short or inconsistent APDUs 6700, another class 6E00,
 * other instructions 6D00.
 */
public class ApduStack {

	/**
	 * The AID the lock selects is this prefix and then two version bytes, seven bytes in all.
	 */
	private static final byte[] AID_PREFIX = {(byte) 0xF0, 0x4C, 0x4F, 0x43, 0x4B};
	private static final byte[] VERSION_0100 = {0x01, 0x00};

	private static final byte[] SW_OK = {(byte) 0x90, 0x00};
	private static final byte[] SW_WRONG_LENGTH = {0x67, 0x00};
	private static final byte[] SW_SECURITY_NOT_SATISFIED = {0x69, (byte) 0x82};
	private static final byte[] SW_CONDITIONS_NOT_SATISFIED = {0x69, (byte) 0x85};
	private static final byte[] SW_FILE_NOT_FOUND = {0x6A, (byte) 0x82};
	private static final byte[] SW_INS_NOT_SUPPORTED = {0x6D, 0x00};
	private static final byte[] SW_CLA_NOT_SUPPORTED = {0x6E, 0x00};

	private final KeyProvider keyProvider;
	private final StackListener listener;
	/**
	 * State of one exchange: SELECT sets selected, and READ KEY sets key and writable. Nothing
	 * here resets them, so they hold for the life of this stack.
	 */
	private boolean selected;
	private MobileKey key;
	private boolean writable;

	public ApduStack(KeyProvider keyProvider, StackListener listener) {
		this.keyProvider = keyProvider;
		this.listener = listener;
	}

	public byte[] process(byte[] apdu) {
		// Accepts only a bare 4-byte header, or a header with Lc and exactly Lc bytes, so a
		// trailing Le is rejected. 00 B0 00 00 02 41 42 is 7 = 5 + 2 bytes.
		if (apdu == null || apdu.length < 4 || (apdu.length > 4 && apdu.length != 5 + (apdu[4] & 0xFF))) {
			return SW_WRONG_LENGTH;
		}
		if (apdu[0] != 0x00) {
			return SW_CLA_NOT_SUPPORTED;
		}
		// Lc 00 with no data gives empty data, the same as a 4-byte APDU.
		byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, apdu.length) : new byte[0];
		// P1 and P2 are ignored, except by UPDATE KEY, whose P1 is the field tag.
		switch (apdu[1]) {
		case (byte) 0xA4:
			return select(data);
		case (byte) 0xB0:
			return readKey(data);
		case (byte) 0xD6:
			// UPDATE and RESULT need a key from READ KEY. SELECT alone is not enough.
			if (key == null) {
				return SW_CONDITIONS_NOT_SATISFIED;
			}
			if (!writable) {
				return SW_SECURITY_NOT_SATISFIED;
			}
			// The data replaces the field's whole value.
			key.setKeyTag(new KeyTagName(apdu[2]), data);
			return SW_OK;
		case (byte) 0xE2:
			if (key == null) {
				return SW_CONDITIONS_NOT_SATISFIED;
			}
			// Stored before the listener runs, so the record is already in the key when it is
			// told.
			key.setKeyTag(new KeyTagName(KeyTagName.RESULT), data);
			listener.onProcessCompleted();
			return SW_OK;
		default:
			return SW_INS_NOT_SUPPORTED;
		}
	}

	private byte[] select(byte[] aid) {
		// Both checks run before any state changes, so a rejected SELECT leaves an earlier
		// selection in place.
		if (aid.length != AID_PREFIX.length + 2
				|| !Arrays.equals(Arrays.copyOf(aid, AID_PREFIX.length), AID_PREFIX)) {
			return SW_FILE_NOT_FOUND;
		}
		if (!Arrays.equals(Arrays.copyOfRange(aid, AID_PREFIX.length, aid.length), VERSION_0100)) {
			// The version is shown as two decimal numbers: bytes 02 01 give 2.1.
			throw new UnknownStackException("Stack version " + (aid[AID_PREFIX.length] & 0xFF) + "." + (aid[AID_PREFIX.length + 1] & 0xFF));
		}
		// A later failing SELECT does not clear this.
		selected = true;
		return SW_OK;
	}

	private byte[] readKey(byte[] keyId) {
		if (!selected) {
			return SW_CONDITIONS_NOT_SATISFIED;
		}
		if (keyId.length > 0) {
			// Bytes that are not valid UTF-8 are replaced, not rejected.
			Pair<MobileKey, Boolean> pair = keyProvider.getKeyPair(new String(keyId, StandardCharsets.UTF_8));
			key = pair.first;
			// Only Boolean.TRUE makes the key writable; a null second value means read-only.
			writable = Boolean.TRUE.equals(pair.second);
		} else {
			key = keyProvider.getMobileKey();
			writable = false;
		}
		// Throws instead of answering a status word. The key is left null, so UPDATE and RESULT
		// answer 6985 afterwards.
		if (key == null) {
			throw new InvalidKeyException("No key for this session");
		}
		// buildHexData must give even-length hex, or decoding throws.
		byte[] keyData = HexUtils.hexToBytes(key.buildHexData());
		// The key data with 90 00 appended: 3 data bytes give a 5-byte response.
		byte[] response = Arrays.copyOf(keyData, keyData.length + 2);
		response[keyData.length] = SW_OK[0];
		response[keyData.length + 1] = SW_OK[1];
		return response;
	}
}
