package com.adyen.threeds2.internal.crypto.signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROutputStream;
import org.bouncycastle.asn1.DERSequence;

import text.encoded.store.StringTable;

/**
 * Verifier algorithm for signatures made of the two integers <tt>(R, S)</tt>.
 */
final class EcSignatureVerifier extends SignatureAlgorithm {
	private static final String CONSTANT = StringTable.get(676);
	
	@Override
	public String getName() {
		return StringTable.get(673);
	}
	
	@Override
	public boolean verify(byte[] signatureBytes, byte[] payloadBytes, PublicKey key) throws GeneralSecurityException {
		Signature signature = createSignature();
		signature.initVerify(key);
		signature.update(payloadBytes);
		
		// The JCA verifier expects DER, so raw signatures are converted first.
		return signature.verify(toDerSignature(signatureBytes));
	}
	
	/**
	 * Creates an instance of the signature algorithm.
	 */
	private Signature createSignature() throws GeneralSecurityException {
		return Signature.getInstance(StringTable.get(674));
	}

	/**
	 * Converts a raw signature to DER format before it is passed to the JCA API.
	 * 
	 * @param rawSignature raw signature of the format <tt>(R, S)</tt>.
	 * @return the DER signature, or <tt>rawSignature</tt> unchanged if it is
	 *         not 64 bytes long.
	 */
	private byte[] toDerSignature(byte[] rawSignature) throws GeneralSecurityException {
		// A 64 byte signature holds R and S concatenated as unsigned
		// big-endian integers.
		int rawLength = rawSignature.length;
		int sizeRS;
		// Only 64 bytes is taken as raw, two 32 byte halves; any other length passes through
		// unchanged.
		if (rawLength == 64) {
			// The data are in the raw (R, S) format.
			sizeRS = rawSignature.length / 2;
		} else {
			// Any other length is treated as DER already.
			return rawSignature;
		}
		
		byte[] r = Arrays.copyOfRange(rawSignature, 0, sizeRS);
		byte[] s = Arrays.copyOfRange(rawSignature, sizeRS, rawSignature.length);
		
		ASN1EncodableVector encodedSignature = new ASN1EncodableVector();
		// BigInteger signum 1 reads each half as unsigned, so a leading 1 bit does not make it
		// negative.
		encodedSignature.add(new ASN1Integer(new BigInteger(1, r)));
		encodedSignature.add(new ASN1Integer(new BigInteger(1, s)));
		
		ByteArrayOutputStream asn1Output = new ByteArrayOutputStream();
		DEROutputStream derOutput = new DEROutputStream(asn1Output);
		try {
			// Writes a DER sequence of the two integers, R then S; the order must be kept.
			derOutput.writeObject(new DERSequence(encodedSignature));
		} catch (IOException exc) {
			throw new SignatureException(StringTable.get(675), exc);
		}
		
		return asn1Output.toByteArray();
	}
}
