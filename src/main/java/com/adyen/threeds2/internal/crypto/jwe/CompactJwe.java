package com.adyen.threeds2.internal.crypto.jwe;

import com.adyen.threeds2.internal.error.SdkErrorCode;

import java.util.Locale;

import text.encoded.store.StringTable;

/**
 * Resolved compact serialization of JWE.
 */
public final class CompactJwe {
	private static final String CONSTANT = StringTable.get(688);
	
	private final JweHeader header;
	private final EncryptedKeyPart encryptedKey;
	private final IvPart iv;
	private final CiphertextPart ciphertext;
	private final TagPart tag;
	
	/**
	 * Parses the compact JWE serialization into its non-authenticated,
	 * fully-qualified object representation.
	 * 
	 * @param compactJwe the compact JWE in Base64 form.
	 * 
	 * @throws RuntimeException a crypto failure error if the passed JWE does
	 *         not consist of five parts.
	 */
	public static CompactJwe parse(String compactJwe) {
		// The JWE is split into its dot-separated parts before the count check.
		String[] parts = compactJwe.split(StringTable.get(686));
		
		// Exactly five parts are required: header, encrypted key, IV, ciphertext and tag.
		if (parts.length != 5) {
			throw SdkErrorCode.CRYPTO_FAILURE.toException();
		}
		
		// Parts are assigned by position, so the order of these constructors must follow the
		// serialized order.
		JweHeader header = new JweHeader(parts[0]);
		EncryptedKeyPart encryptedKey = new EncryptedKeyPart(parts[1]);
		IvPart iv = new IvPart(parts[2]);
		CiphertextPart ciphertext = new CiphertextPart(parts[3]);
		TagPart tag = new TagPart(parts[4]);
		
		return new CompactJwe(header, encryptedKey, iv, ciphertext, tag);
	}
	
	CompactJwe(JweHeader header, EncryptedKeyPart encryptedKey, IvPart iv,
			CiphertextPart ciphertext, TagPart tag) {
		this.header = header;
		this.encryptedKey = encryptedKey;
		this.iv = iv;
		this.ciphertext = ciphertext;
		this.tag = tag;
	}

	public JweHeader getHeader() {
		return header;
	}
	
	public IvPart getIv() {
		return iv;
	}
	
	public CiphertextPart getCiphertext() {
		return ciphertext;
	}
	
	public TagPart getTag() {
		return tag;
	}
	
	public String serialize() {
		// Writes the parts in the same order parse reads them, so serialize and parse round-trip.
		return String.format(Locale.US, StringTable.get(687),
				header.encode(), encryptedKey.encode(), iv.encode(),
				ciphertext.encode(), tag.encode());
	}
}
