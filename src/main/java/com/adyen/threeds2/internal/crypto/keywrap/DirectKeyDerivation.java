package com.adyen.threeds2.internal.crypto.keywrap;

import com.adyen.threeds2.internal.crypto.algorithm.encryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.crypto.algorithm.encryption.EncryptionParams;
import com.adyen.threeds2.internal.crypto.jwe.JweHeader;
import com.adyen.threeds2.internal.crypto.key.DirectKeyMaterial;
import com.adyen.threeds2.internal.crypto.key.KeyMaterial;

import java.util.Arrays;

import text.encoded.store.StringTable;

/**
 * Key derivation method that takes the content encryption key directly from
 * a shared secret.
 */
final class DirectKeyDerivation extends KeyMethod {
	private static final String CONSTANT = StringTable.get(661);
	
	@Override
	public String getName() {
		return StringTable.get(660);
	}
	
	@Override
	public ContentEncryptionKey deriveKey(JweHeader header, KeyMaterial keyMaterial) {
		// Rejects any other key material type before the cast below.
		KeyMaterial.requireType(keyMaterial, DirectKeyMaterial.class);
		
		EncryptionParams encryptionParams = header.getEncryptionParams();
		byte[] secret = ((DirectKeyMaterial) keyMaterial).getSecret();
		
		return deriveKey(encryptionParams, secret);
	}
	
	/**
	 * Builds a content encryption key from the leading bytes of the shared secret.
	 * 
	 * @param encryptionParams content encryption parameters (cipher and length).
	 * @param secret the shared secret.
	 * @return symmetric content encryption key.
	 */
	public ContentEncryptionKey deriveKey(EncryptionParams encryptionParams, byte[] secret) {
		// Takes the first getKeySizeBits() / 8 bytes, 32 for 256 bits; a shorter secret is
		// zero-padded by copyOfRange, not rejected.
		byte[] keyBytes = Arrays.copyOfRange(secret, 0, encryptionParams.getKeySizeBits() / 8);
		
		return new ContentEncryptionKey(keyBytes, encryptionParams);
	}
	
}
