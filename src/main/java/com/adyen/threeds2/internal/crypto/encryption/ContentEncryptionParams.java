package com.adyen.threeds2.internal.crypto.encryption;

import com.adyen.threeds2.internal.crypto.algorithm.encryption.EncryptionParams;

import text.encoded.store.StringTable;

/**
 * Content encryption specification used for encrypting the 3D Secure
 * communication payload.
 */
public class ContentEncryptionParams extends EncryptionParams {

	private static final String FIRST_CONSTANT = StringTable.get(653);
	private static final String SECOND_CONSTANT = StringTable.get(654);
	private static final String THIRD_CONSTANT = StringTable.get(655);
	private static final String FOURTH_CONSTANT = StringTable.get(656);

	@Override
	public String getCipherName() {
		return StringTable.get(649);
	}

	@Override
	public String getMacName() {
		return StringTable.get(650);
	}

	@Override
	public String getHashName() {
		return StringTable.get(651);
	}

	@Override
	public String getKdfName() {
		return StringTable.get(652);
	}

	/**
	 * @return length in bits of the symmetric content encryption key.
	 */
	@Override
	public int getKeySizeBits() {
		// 256 bits gives a 32 byte key, which key derivation takes as getKeySizeBits() / 8.
		return 256;
	}

	/**
	 * @return length in bytes of the initialization vector.
	 */
	@Override
	public int getIvSizeBytes() {
		// The IV length must match what the cipher from getCipherName() expects.
		return 16;
	}

	/**
	 * @return length in bytes of the authentication tag.
	 */
	@Override
	public int getTagSizeBytes() {
		// The 16 byte tag length is fixed here, so a tag of any other length does not fit these
		// parameters.
		return 16;
	}
}
