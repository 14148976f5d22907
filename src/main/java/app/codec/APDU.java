package app.codec;

/**
 * Holds the buffer and the transfer state of an APDU.
 */
public final class APDU {

    public static final byte PROTOCOL_T0 = (byte) 0xa0;

    private static final short ONE_SIZE = (short) 1;

    private static final short MAX_300 = 300;

    private static final byte BUFFER_MAX = (byte) 6;

    private static final byte BUFFER_CAP = (byte) 6;

    /**
     * Index of the transfer state in the status bytes.
     */
    private static final byte STATUS_INDEX = (byte) (BUFFER_CAP - 2);

    /**
     * Has the same value as STATUS_INDEX, so both name slot 4.
     */
    private static final byte LE_INDEX = (byte) (BUFFER_CAP - 2);

    private static final byte ROLE_THREE = 0x03;

    private static final byte COUNT_FIVE = 5;

    private static final short MAX_258 = 258;

    private static final byte SEL_ONE = 1;

    private static final byte INDEX_THREE = 3;

    private static final byte INDEX_FIVE = 5;

    private static final byte INDEX_ONE = 1;

    public static final byte SW_NEG112 = -112;

    public static final byte SEL_ONE_B = 1;

    public static final byte STATE_NEG3 = -3;

    public static final byte STATE_ZERO = 0;

    public static final byte STATE_FIVE = 5;

    public static final byte ZERO_B = (byte) 0;

    public static final byte NEG_ONE = (byte) 0xff;

    public static final byte NEG_SIXTEEN = (byte) 0xf0;

    public static final byte THREE_B = 3;

    public static final byte STATE_ONE = 1;

    public static final byte STATE_TWO = 2;

    public static final byte STATE_FOUR = 4;

    public static final byte STATE_SIX = 6;

    public static final byte STATE_NEG2 = -2;

    public static final byte STATE_NEG4 = -4;

    public static final byte MEDIA_NEG128 = -128;

    public static final byte PROTOCOL_ZERO = 0;

    public static final byte MASK_FIFTEEN = 15;

    private static final byte NONE_OFFSET = 0;

    private static final byte SW_OFFSET = 0;

    private static final byte SW_LENGTH = 0;

    private static final byte FLAG_A_INDEX = 2;

    private static final byte FLAG_B_INDEX = 2;

    /**
     * The buffer for holding the reception / transmission bytes.
     */
    private byte[] apduBuffer = ProtocolFacade.allocateBytes(MAX_300, (byte) 0x1);

    /**
     * Status bytes: [0] incoming length, [1] remaining outgoing length,
     * [2] bytes still to be read in chunks, [3] pending chunk length,
     * [4] current state.
     */
    private byte[] statusBytes = ProtocolFacade.allocateBytes((short) 6, (byte) 1);

    /**
     * State flags: [0] received, [1] outgoing length set, [2] outgoing length
     * is 256, [3] outgoing begun, [4] chunked reading begun.
     */
    private boolean[] stateFlags = ProtocolFacade.createFlags((short) 6, (byte) 1);

    public APDU() {

    }

    public APDU(byte[] data) {
	for (int i = 0, n = data.length; i < n; i++) {
	    this.apduBuffer[i] = data[i];
	}
    }

    /**
     * Returns the length of incoming data; a stored length of zero stands for 256.
     */
    private short getLc() {
	// A stored byte of zero is read as 256 because 256 does not fit in a byte. Other values are
	// read unsigned, so 0x80 gives 128, not -128.
	return (statusBytes[0] != ZERO_B) ? (short) (statusBytes[0]
	       & 0xff) : (short) 0x100;
    }

    /**
     * Static access is not supported.
     * 
     * @throws UnsupportedOperationException always
     */
    public static APDU getCurrentApdu() throws SecurityException {
	throw new UnsupportedOperationException("Static access to current APDU not supported");
    }

    /**
     * Retrieves the options that are in effect for the current protocol.
     * 
     * @return the options currently in effect for the protocol.
     */
    public static byte getCla() {
	return CipherGateway.getFlag();
    }

    /**
     * Modifies the options that should be in effect for the current
     * protocol. Unsupported parts of the options are cleared.
     * 
     * @param options
     *            the options that should be enabled for the protocol.
     */
    public static void setProtocol(byte options) {
	// The high nibble is kept only if it is 0x90, 0x80, 0xA0 or 0x00, and the low nibble only if
	// it is 0 or 1. For example, 0x91 passes through unchanged, but 0x35 becomes 0x00.
	byte value0 = (byte) ((options & NEG_SIXTEEN));
	byte value1 = (byte) (options & MASK_FIFTEEN);

	// check if unsupported option other than default
	if ((value0 != SW_NEG112) && (value0 != MEDIA_NEG128)
	       && (value0 != PROTOCOL_T0) && (value0 != ZERO_B)) {
	    value0 = ZERO_B;
	}
	if (value1 != ZERO_B && value1 != SEL_ONE) {
	    value1 = ZERO_B;
	}

	CipherGateway.setMode((byte) (value0 | value1));
    }

    /**
     * Static access is not supported.
     * 
     * @throws UnsupportedOperationException always
     */
    public static void getCurrentBuffer() throws CardStatusException {
	throw new UnsupportedOperationException("Static access to current APDU not supported");
    }

    /**
     * Returns offset P1.
     * 
     * @return offset value indicating P1
     */
    public static short getOffsetP1() {
	return ONE_SIZE;
    }

    /**
     * Static access is not supported.
     * 
     * @throws UnsupportedOperationException always
     */
    public static byte getIns() {
        throw new UnsupportedOperationException("Static access to current APDU not supported");
    }

    /**
     * Returns the buffer length.
     * 
     * @return 258
     */
    public static short getBufferLength() {
	return MAX_258;
    }

    /**
     * Static access is not supported.
     * 
     * @throws UnsupportedOperationException always
     */
    public static byte[] getBufferArray() throws SecurityException {
	throw new UnsupportedOperationException("Static access to current APDU not supported");
    }

    /**
     * Returns the outgoing length that is still expected.
     * 
     * @return expected length of response.
     */
    private short getOutgoingLength() {
	// Slot 2 is the flag set by setOutgoingLength for a length of 256. In that case the stored
	// byte is 0, so the flag has to be checked first.
	if (stateFlags[FLAG_B_INDEX]) {
	    return (short) 0x100;
	} else {

	    return (short) (statusBytes[1] & 0xff);
	}
    }

    /**
     * Sends data bytes in pieces no larger than the APDU buffer.
     * 
     * @param baData
     *            the byte array containing the bytes to be sent.
     * @param sOfs
     *            the offset into the byte array.
     * @param sLen
     *            the length of bytes starting at offset to be sent.
     */
    public final void sendData(byte[] baData, short sOfs, short sLen) throws CardStatusException,
	   SecurityException {

	// Data is sent in pieces no larger than apduBuffer (300 bytes), so 700 bytes go out as 300,
	// 300 and 100. Each piece is checked against the remaining outgoing length.
	short dataOffset = (short) apduBuffer.length;
	short bytesToSend;

	while (sLen > 0) {
	    bytesToSend = sLen < dataOffset ? sLen : dataOffset;
	    ByteArrayUtil.copyBytesChecked(baData, sOfs, apduBuffer, (short) 0, bytesToSend);
	    setResponseData((short) 0, bytesToSend);
	    sLen -= bytesToSend;
	    sOfs += bytesToSend;
	}
    }

    /**
     * Sets the expected length of the response bytes.
     * 
     * @param sLen
     *            the expected length of the response bytes, 0 to 256.
     * @throws CardStatusException
     *             with reason 1 if nothing was received or the length is
     *             already set, with reason 3 if the length is out of range.
     */
    public final void setOutgoingLength(short sLen) throws CardStatusException {

	// Requires receive or beginOutgoing to have run first, and allows the length to be set only
	// once per APDU.
	if (!stateFlags[SW_OFFSET]) {
	    CardStatusException.throwStatus(CardStatusException.ILLEGAL_USE);
	}

	if (stateFlags[1]) {
	    CardStatusException.throwStatus(CardStatusException.ILLEGAL_USE);
	}

	if ((sLen > 256) || (sLen < 0)) {
	    CardStatusException.throwStatus(CardStatusException.BAD_LENGTH);
	}

	stateFlags[1] = true;

	// State 4 means the outgoing length is set but nothing has been sent yet.
	statusBytes[STATUS_INDEX] = STATE_FOUR;
	// 256 is stored as byte 0. The flag below records that it means 256, not 0.
	statusBytes[1] = (byte) sLen;

	if (sLen == 256) {
	    // a length of 256 does not fit in the stored byte
	    stateFlags[FLAG_A_INDEX] = true;
	}
    }

    /**
     * Returns the current transfer state.
     * 
     * @return the state byte.
     */
    public final byte getCurrentState() {
	return statusBytes[STATUS_INDEX];
    }

    /**
     * Resets all internal state information.
     */
    public final void reset() {
	// Clears all three arrays so that receive and setOutgoingLength can be used again on this
	// instance.
	ByteArrayUtil.fillBytes(apduBuffer, (short) 0, (short) apduBuffer.length, (byte) 0);
	ByteArrayUtil.fillBytes(statusBytes, (short) 0, (short) statusBytes.length, (byte) 0);
	for (byte i = 0; i < stateFlags.length; ++i) {
	    stateFlags[i] = false;
	}
    }

    /**
     * Marks the APDU as received.
     * 
     * @return number of incoming data bytes.
     * @throws CardStatusException
     *             with reason 1 if the APDU is already received.
     */
    public final short receive() throws CardStatusException {

	if (stateFlags[SW_OFFSET]) {
	    CardStatusException.throwStatus(CardStatusException.ILLEGAL_USE);
	}

	stateFlags[SW_OFFSET] = true;
	// State 3 means the APDU is received.
	statusBytes[STATUS_INDEX] = ROLE_THREE;

	return getLc();
    }

    /**
     * Returns the APDU buffer byte array.
     * 
     * @return the byte array used by APDU.
     */
    public final byte[] getBuffer() {
	return apduBuffer;
    }

    /**
     * Returns the buffer offset of the first data byte.
     * 
     * @return 0
     */
    public final byte getOffsetCdata() {
	return (byte) 0;
    }

    /**
     * Sends part of the APDU buffer and updates the remaining outgoing length.
     * 
     * @param sCdOff
     *            the offset of the block to be sent.
     * @param sCdLen
     *            the length of the block to be sent.
     * @throws CardStatusException
     *             with reason 2 if the range lies outside the buffer, with
     *             reason 1 if the outgoing length is not set or is smaller
     *             than sCdLen.
     */
    public final void setResponseData(short sCdOff, short sCdLen) throws CardStatusException {

	// The range is checked against the fixed size of 300, not apduBuffer.length.
	if ((sCdOff < 0) || (sCdLen < 0) || (short) (sCdOff + sCdLen) > 300) {
	    CardStatusException.throwStatus(CardStatusException.BUFFER_BOUNDS);
	}

	if (!stateFlags[1] || stateFlags[5]) {
	    // setOutgoingLength must be called before setResponseData.
	    CardStatusException.throwStatus(CardStatusException.ILLEGAL_USE);
	}

	// A zero-length block is accepted and changes no state.
	if (sCdLen == 0) {
	    return;
	}

	short outLen = getOutgoingLength();

	if (sCdLen > outLen) {
	    CardStatusException.throwStatus(CardStatusException.ILLEGAL_USE);
	}

	getLc();

	CipherGateway.updateBuffer(apduBuffer, sCdOff, sCdLen);

	// The remaining length selects the next state: 6 when everything has been sent, 5 when more is
	// still expected. For example, 200 outgoing minus 120 sent leaves 80, which gives state 5.
	outLen -= sCdLen;
	if (outLen == SW_OFFSET) {
	    statusBytes[STATUS_INDEX] = STATE_SIX;
	} else {
	    statusBytes[STATUS_INDEX] = STATE_FIVE;
	}

	// The remaining count is written to both slot 0 and slot 1. Later getLc calls therefore see
	// this value, not the incoming length. It is below 256 now, so the 256 flag is dropped.
	statusBytes[1] = statusBytes[0] = (byte) outLen;
	stateFlags[FLAG_A_INDEX] = false;
    }

    /**
     * Calls receive, setOutgoingLength and setResponseData in sequence.
     * 
     * @see #receive
     * 
     * @see #setOutgoingLength
     * 
     * @see #setResponseData
     * 
     * @param sCdOff
     *            the offset of the block to be sent.
     * @param sCdLen
     *            the length of the block to be sent.
     */
    public final void sendResponse(short sCdOff, short sCdLen) throws CardStatusException {
	receive();
	setOutgoingLength(sCdLen);
	setResponseData(sCdOff, sCdLen);
    }

    /**
     * Marks the APDU as received and begins the outgoing phase.
     * 
     * @return the number of incoming data bytes.
     * @throws CardStatusException
     *             with reason 1 if the APDU is already received.
     */
    public final short beginOutgoing() throws CardStatusException {
	if (stateFlags[SW_OFFSET]) {
	    CardStatusException.throwStatus(CardStatusException.ILLEGAL_USE);
	}

	stateFlags[SW_OFFSET] = true;
	// Flag 3 is set only here and marks that the outgoing phase has begun.
	stateFlags[ROLE_THREE] = true;
	statusBytes[STATUS_INDEX] = ROLE_THREE;

	return getLc();
    }

    /**
     * Reads the next chunk of data bytes into the APDU buffer.
     * 
     * @param sLen
     *            the offset passed to the transport read.
     * @return actual number of read bytes.
     * @throws CardStatusException
     *             with reason 1 if chunked reading has not begun or the APDU
     *             is already received, with reason 2 if sLen is out of range,
     *             with reason 4 if the read fails.
     */
    public final short getResponseChunk(short sLen) throws CardStatusException {
	// Requires getResponseBytes to have started chunked reading, and is rejected once the APDU is
	// marked received.
	if (!stateFlags[4] || stateFlags[0]) {
	    CardStatusException.throwStatus(CardStatusException.ILLEGAL_USE);
	}

	short outLen = (short) (statusBytes[2] & 0xff);
	// The check applies only while bytes remain. sLen may then be at most 131, because sLen + 1
	// must stay below 133.
	if ((sLen < 0) || ((outLen > 0)
		    && ((short) (sLen + ONE_SIZE) >= 133))) {
	    CardStatusException.throwStatus(CardStatusException.BUFFER_BOUNDS);
	}

	// a pending chunk is returned before reading further
	short avail = (short) (statusBytes[3] & 0xff);
	short actualLen;

	// A pending chunk length is returned once and then cleared, without a transport read. State 2
	// means no bytes remain and state 1 means more are left.
	if (avail != SW_OFFSET) {
	    statusBytes[3] = SW_OFFSET;
	    if (outLen == SW_OFFSET) {
		statusBytes[STATUS_INDEX] = STATE_TWO;
	    } else {
		statusBytes[STATUS_INDEX] = STATE_ONE;
	    }
	    return avail;
	}

	if (outLen != 0) {
	    actualLen = CipherGateway.readShort(apduBuffer, sLen);
	    // A negative count from the transport is reported as reason 4 before any counter changes.
	    if (actualLen < SW_OFFSET) {
		CardStatusException.throwStatus(CardStatusException.IO_ERROR);
	    }

	    // For example, 50 remaining minus 20 read leaves 30 and state 1. Reading down to 0 gives
	    // state 2.
	    outLen -= actualLen;

	    statusBytes[2] = (byte) outLen;
	    if (outLen == 0) {
		statusBytes[STATUS_INDEX] = STATE_TWO;
	    } else {
		statusBytes[STATUS_INDEX] = STATE_ONE;
	    }
	    return actualLen;
	} else {
	    statusBytes[STATUS_INDEX] = STATE_TWO;
	}

	return (short) SW_OFFSET;
    }

    /**
     * Begins chunked reading if no chunk is pending and reads the next chunk.
     * 
     * @return number of bytes read.
     * @throws CardStatusException
     *             with reason 1 if chunked reading has already begun or the
     *             APDU is already received.
     */
    public final short getResponseBytes() throws CardStatusException {
	// Setup runs only when no chunk is pending. A second call while a chunk is pending skips the
	// checks and goes straight to reading.
	if (statusBytes[3] == SW_OFFSET) {
	    boolean chunkStarted = stateFlags[4];
	    boolean received = stateFlags[SW_OFFSET];

	    if (chunkStarted || received) {
		CardStatusException.throwStatus(CardStatusException.ILLEGAL_USE);
	    }

	    stateFlags[4] = true;
	    // Takes the remaining count from buffer byte 4. The read below then starts at offset 5,
	    // directly after it.
	    statusBytes[2] = apduBuffer[4];
	    statusBytes[0] = SW_OFFSET;
	}

	return getResponseChunk((short) 5);
    }
}
