package com.adyen.threeds2.internal.crypto.keywrap;

import com.adyen.threeds2.internal.crypto.algorithm.encryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.crypto.algorithm.encryption.EncryptionParams;
import com.adyen.threeds2.internal.crypto.jwe.JweHeader;
import com.adyen.threeds2.internal.crypto.key.EcKeyPair;
import com.adyen.threeds2.internal.crypto.key.KeyMaterial;
import com.adyen.threeds2.internal.crypto.util.ConcatKdf;
import com.adyen.threeds2.internal.crypto.util.EcdhSecret;

import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

import org.json.JSONException;
import org.json.JSONObject;

import text.encoded.store.StringTable;

/**
 * Key agreement method combining the peer's elliptic curve public key with
 * this side's private key, both held by the key material.
 */
final class EcdhKeyAgreement extends KeyAgreementMethod {
	private static final String CONSTANT = StringTable.get(665);
	
	@Override
	public String getName() {
		return StringTable.get(662);
	}
	
	@Override
	public ContentEncryptionKey deriveKey(JweHeader header, KeyMaterial keyMaterial) throws JSONException {
		// Checked before the cast so the wrong key material type is rejected.
		KeyMaterial.requireType(keyMaterial, EcKeyPair.class);
		
		EncryptionParams encryptionParams = header.getEncryptionParams();
		EcKeyPair agreementKeys = (EcKeyPair) keyMaterial;
		
		ECPublicKey peerPublicKey = agreementKeys.getPublicKey();
		ECPrivateKey privateKey = agreementKeys.getPrivateKey();
		
		JSONObject jsonHeader = header.toJson();
		// Header values are optional; a missing entry passes null to the KDF.
		String partyUInfo = jsonHeader.optString(StringTable.get(663), null);
		String partyVInfo = jsonHeader.optString(StringTable.get(664), null);
		
		return deriveKey(encryptionParams, partyUInfo, partyVInfo,
				peerPublicKey, privateKey);
	}

	/**
	 * Derives a symmetric key agreed between JWE message sender and receiver.
	 * 
	 * @param encryptionParams content encryption parameters (cipher and length).
	 * @param partyUinfo first party agreement information, may be <tt>null</tt>.
	 * @param partyVinfo second party agreement information, may be <tt>null</tt>.
	 * @param serverPublicKey public key of the other party.
	 * @param challengePrivateKey private key of this side of the agreement.
	 * @return content encryption key derived from the passed keys.
	 */
	public ContentEncryptionKey deriveKey(EncryptionParams encryptionParams,
			String partyUinfo, String partyVinfo,
			ECPublicKey serverPublicKey, ECPrivateKey challengePrivateKey) {
		// The ECDH shared secret is stretched by the concat KDF to the cipher's key length, with
		// the cipher name and both party infos as context, so both sides must pass identical
		// values.
		byte[] keyBytes = ConcatKdf.derive(EcdhSecret.computeSecret(serverPublicKey, challengePrivateKey),
				encryptionParams.getKeySizeBits(),
				encryptionParams.getCipherName(), partyUinfo, partyVinfo);

		return new ContentEncryptionKey(keyBytes, encryptionParams);
	}
	
}
