package app.codec;

/**
 * Base class whose operations are not supported; each reports status 0x6A81.
 */
public class SignatureEngine
{
	/**
	 * Not supported: reports status 0x6A81.
	 * 
	 * @param preData the input buffer.
	 * @param preOffset the offset into the input buffer.
	 * @param finData the output buffer.
	 * @param finOffset the offset into the output buffer.
	 * @param inputLength the input length.
	 * @param range the range.
	 * @param keyType the key type.
	 * @param keyLength the key length.
	 * 
	 * @return never returns normally.
	 */
	public short sign(byte preData[], short preOffset, byte finData[], short finOffset, 
			short inputLength, short range, short keyType, short keyLength) {

		// The status is reported before any argument is used, so the arguments are never read.
		ReasonException.throwReason(StatusWords.SW_FUNC_NOT_SUPPORTED);
		// reportError always throws
		return 0;
	}

	/**
	 * Not supported: reports status 0x6A81.
	 * 
	 * @param preData the input buffer.
	 * @param preOffset the offset into the input buffer.
	 * @param inputLength the input length.
	 * @param finData the output buffer.
	 * @param finOffset the offset into the output buffer.
	 * @param keyType the key type.
	 * @param keyLength the key length.
	 * @param range the range.
	 */
	public void verify(byte preData[], short preOffset, short inputLength, byte finData[], 
			short finOffset, short keyType, short keyLength, short range) {
		// Every call ends in this report. No argument is checked or used.
		ReasonException.throwReason(StatusWords.SW_FUNC_NOT_SUPPORTED);
	}
}
