/*
 * Makes a fresh random content encryption key and wraps it under an RSA public key with OAEP.
 * deriveKey only checks that the key material is RSA, then calls generateContentKey. The key
 * length and the generator algorithm come from the header's encryption parameters. The caller must
 * then pass that key to wrapKey so the receiver can recover it.
 */
package com.adyen.threeds2.internal.crypto.keywrap;

import com.adyen.threeds2.exception.SDKRuntimeException;
import com.adyen.threeds2.internal.crypto.algorithm.encryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.crypto.algorithm.encryption.EncryptionParams;
import com.adyen.threeds2.internal.crypto.jwe.JweHeader;
import com.adyen.threeds2.internal.crypto.key.KeyMaterial;
import com.adyen.threeds2.internal.crypto.key.RsaKeyMaterial;
import com.adyen.threeds2.internal.error.SdkErrorCode;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import text.encoded.store.StringTable;

/**
 * Generates a content encryption key and wraps it with an RSA public key.
 */
final class RsaKeyWrapper extends KeyWrapMethod {
	private static final String FIRST_CONSTANT = StringTable.get(669);
	private static final String SECOND_CONSTANT = StringTable.get(670);

	/**
	 * One OAEP parameter set is built once and shared by every wrapKey call; MGF1 uses SHA-256 and
	 * the label source is the default empty one.
	 */
	private static final OAEPParameterSpec OAEP_PARAMS = new OAEPParameterSpec(
			StringTable.get(671), StringTable.get(672), MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
	
	@Override
	public String getName() {
		return StringTable.get(667);
	}
	
	@Override
	public ContentEncryptionKey deriveKey(JweHeader header, KeyMaterial keyMaterial) {
		// The RSA material is only type-checked; the content key comes from randomness, not from
		// this material.
		KeyMaterial.requireType(keyMaterial, RsaKeyMaterial.class);
		
		EncryptionParams encryptionParams = header.getEncryptionParams();
		
		return generateContentKey(encryptionParams);
	}

	/**
	 * Generates a symmetric encryption key, derived from randomness.
	 * 
	 * @param encryptionParams content encryption key specification.
	 * @return generated symmetric secret key.
	 */
	public ContentEncryptionKey generateContentKey(EncryptionParams encryptionParams) {
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance(
					encryptionParams.getMacName());

			// The key length comes from the parameters; with ContentEncryptionParams it is 256
			// bits.
			keyGenerator.init(encryptionParams.getKeySizeBits());

			SecretKey key = keyGenerator.generateKey();

			return new ContentEncryptionKey(key, encryptionParams);
		} catch (NoSuchAlgorithmException exc) {
			// An unknown algorithm name becomes the SDK's crypto failure error, keeping the cause.
			throw SdkErrorCode.CRYPTO_FAILURE.toException(exc);
		}
	}

	@Override
	public byte[] wrapKey(ContentEncryptionKey contentKey,
			RSAPublicKey key) throws SDKRuntimeException {
		try {
			Cipher cipher = Cipher.getInstance(StringTable.get(668));

			// In WRAP_MODE the cipher takes the key object itself rather than raw bytes.
			cipher.init(Cipher.WRAP_MODE, key, OAEP_PARAMS);

			return cipher.wrap(contentKey);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidAlgorithmParameterException | InvalidKeyException
                | IllegalBlockSizeException exc) {
			// A key too large for the RSA modulus surfaces here as IllegalBlockSizeException,
			// mapped like the other JCA failures.
			throw SdkErrorCode.CRYPTO_FAILURE.toException(exc);
		}
	}
}
