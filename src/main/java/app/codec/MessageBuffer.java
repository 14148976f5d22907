/*
 * Holds a reference byte value with a retry counter and a ready flag. load stores the value and
 * restores the counter, matches compares a candidate and spends one try, and isReady reports
 * whether the last compare passed. The counter and the flag each live in a one-element array.
 */
package app.codec;

public class MessageBuffer implements StreamTransport {

    private static final byte STATE_ON = 1;
    private static final byte STATE_OFF = 0;

    private byte[] buffer;
    private byte initialCounter;
    private byte[] counter;
    private byte length;
    private byte capacity;
    private boolean[] ready;

    public MessageBuffer(byte initialCounter, byte capacity) throws BufferException {
        // Both the starting counter and the capacity must be positive, or fail is called with 1.
        if (initialCounter <= 0 || capacity <= 0)
            BufferException.fail((short) 1);

        buffer = new byte[capacity];
        length = capacity;
        this.capacity = capacity;
        this.initialCounter = initialCounter;
        counter = new byte[1];
        resetCounter();

        ready = ProtocolFacade.createFlags((short) 1, STATE_ON);
        setReady(false);
    }

    private void decrementCounter() {
        ByteArrayUtil.fillBytes(counter, (short) 0, (short) 1, (byte) (counter[0] - 1));
    }

    private void resetCounter() {
        ByteArrayUtil.fillBytes(counter, (short) 0, (short) 1, initialCounter);
    }

    public void load(final byte[] src, final short srcOffset, final byte len) throws BufferException {
        if(len > capacity)
            BufferException.fail((short) 1);

        ByteArrayUtil.copyBytesChecked(src, srcOffset, buffer, (short) 0, (short) len);
        length = len;
        counter[0] = initialCounter;
        setReady(false);
    }

    @Override
    public void reset() {
        // Acts only after a successful match; otherwise the counter keeps its current count.
        if(isReady()) {
            resetCounterAndReady();
        }
    }

    public boolean readyFlag() {
        return ready[0];
    }

    public void setReady(boolean val) {
        ready[0] = val;
    }

    @Override
    public boolean matches(final byte[] data, final short offset, final byte dataLength) throws ArrayIndexOutOfBoundsException, NullPointerException {
        setReady(false);
        // A counter of zero means no tries remain; any other count drops by one before comparing,
        // so a failed compare still costs a try.
        boolean lastCall = nextByte() == 0;

        if (!lastCall)
            decrementCounter();

        // Trace: with stored length 4 and counter 3, a correct 4-byte candidate drops the counter
        // to 2, passes, sets the flag and restores 3. With counter 0, any non-empty candidate
        // returns false here.
        if(dataLength > 0 && (dataLength != length || lastCall))
            return false;

        // When dataLength is 0 the check above is skipped, so only the length comparison here can
        // reject it.
        if (!(ByteArrayUtil.compareBytes(data, offset, buffer, (short) 0, (short) dataLength) == 0) || dataLength != length)
            return false;

        setReady(true);
        resetCounter();

        return true;
    }

    @Override
    public boolean isReady() {
        return readyFlag();
    }

    public void resetCounterAndReady() {

        resetCounter();
        setReady(false);
    }

    @Override
    public byte nextByte() {
        return counter[0];
    }
}
