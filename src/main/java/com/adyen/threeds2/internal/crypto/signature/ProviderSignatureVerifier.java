package com.adyen.threeds2.internal.crypto.signature;

import com.adyen.threeds2.internal.crypto.util.SecurityProviders;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

import text.encoded.store.StringTable;

/**
 * Signature verifier algorithm that checks whether a signature matches the
 * payload, using a specific security provider.
 */
final class ProviderSignatureVerifier extends SignatureAlgorithm {
	private static final String FIRST_CONSTANT = StringTable.get(679);
	private static final String SECOND_CONSTANT = StringTable.get(680);
	
	@Override
	public String getName() {
		return StringTable.get(677);
	}
	
	@Override
	public boolean verify(byte[] signatureBytes, byte[] payloadBytes, PublicKey key) throws GeneralSecurityException {
		Signature signature = createSignature();
		signature.initVerify(key);
		signature.update(payloadBytes);
		
		// The signature bytes are passed unchanged, so they must already be in the form the
		// provider expects.
		return signature.verify(signatureBytes);
	}
	
	/**
	 * Creates an instance of the signature algorithm.
	 */
	private Signature createSignature() throws GeneralSecurityException {
		// The provider is pinned by name, so this throws if that provider is not registered.
		return Signature.getInstance(StringTable.get(678),
				SecurityProviders.PROVIDER_NAME);
	}
}
