/*
 * Routes static calls to one shared CipherBackend. Most calls go to its engine factory, which acts
 * as the ChannelManager for selection, records, applets and responses. The array allocators go to
 * its params factory, keyed by a pool id byte. Since the backend field is static, every caller
 * shares the same instance. ensureBackend must run before other calls if the ChannelStateHolder
 * backend is wanted.
 */
package app.codec;

public class CipherGateway {
    /**
     * Starts as CipherBackendImpl and is replaced only by ensureBackend, which installs
     * ChannelStateHolder once and keeps it on later calls.
     */
    private static CipherBackend backend = new CipherBackendImpl();
    /**
     * ExecutorCardService raises this code for any failure while a record processes its input.
     */
    public static final short INSTALL_FAILED = 25668;
    public static final short SHORT_CODE_A = 25636;
    private static final short SHORT_CODE_B = 514;

    public static void resetBackend() {
        // Resets the backend's lock, which is separate from the acquire and release pair.
        backend.resetLock();
    }

    public static boolean isEnabled() {
        return false;
    }

    /**
     * A null buffer is passed through; bindApplet decides what a missing buffer means.
     */
    public static void writeRecord(AbstractApplet applet) throws ChannelException {
        backend.getEngineFactory().bindApplet(null, applet);
    }

    public static FixedByteArray currentBuffer() {
        // Returns the id the engine currently has selected; previousBuffer returns the one before
        // it.
        return backend.getEngineFactory().getSelectedId();
    }

    public static ApduResponse convertRequest(CardDataSource source) {
        return backend.getEngineFactory().handleData(source);
    }

    public static byte getMode() {
        // Returns the backend's lock count rather than the value stored by setMode; getFlag is the
        // call that reads that value.
        return backend.getLockCount();
    }

    /**
     * Allocates through the params factory in the pool named by poolId; the short, boolean and
     * object variants follow the same pattern.
     */
    public static byte[] generateBytes(short count, byte poolId) {
        return backend.getParamsFactory().newByteArray(count, poolId);
    }

    public static short maxLength() {
        return Short.MAX_VALUE;
    }

    public static void updateBuffer(byte[] data, short offset, short length) {
        backend.getEngineFactory().appendData(data, offset, length);
    }

    public static void flushBackend() {
        // Releases the backend; closeBackend performs the matching acquire.
        backend.release();
    }

    public static boolean isValid(FixedByteArray buffer) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public static short[] generateShorts(short count, byte poolId) {
        return backend.getParamsFactory().newShortArray(count, poolId);
    }

    public static byte fetchStatus() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public static void noop() {
        /* no-op */
    }

    public static ChannelManager currentSession() {
        return backend.getEngineFactory();
    }

    /**
     * Because the prefix length is a byte, it can be at most 127.
     */
    public static FixedByteArray findByPrefix(byte[] data, short offset, byte length) {
        return backend.getEngineFactory().findIdWithPrefix(data, offset, length);
    }

    public static FixedByteArray previousBuffer() {
        return backend.getEngineFactory().getPreviousId();
    }

    public static void ensureBackend() {
        if (!(backend instanceof ChannelStateHolder)) {
            backend = new ChannelStateHolder();
        }
    }

    public static void setMode(byte mode) {
        // Stores the mode on the backend, where getFlag reads it back.
        backend.setMode(mode);
    }

    public static void closeBackend() {
        // Calls acquire on the backend, the counterpart of flushBackend.
        backend.acquire();
    }

    public static boolean verify(AbstractApplet applet) {
        return backend.getEngineFactory().isActiveApplet(applet);
    }

    public static short readShort(byte[] data, short offset) {
        // Asks the engine to copy its response into data starting at offset and returns the
        // engine's short result.
        return backend.getEngineFactory().copyResponse(data, offset);
    }

    public static short maxSize() {
        return Short.MAX_VALUE;
    }

    public static void resetState() {
        backend.clearEngine();
    }

    /**
     * Returns null when no applet owns the buffer; otherwise the response gets the buffer from
     * getPreviousId rather than the one passed in.
     */
    public static CipherResult wrapResult(FixedByteArray buffer, byte mode) {
        AbstractApplet applet = backend.getEngineFactory().getApplet(buffer);
        if (applet != null) {
            return applet.createResponse(backend.getEngineFactory().getPreviousId(), mode);
        }

        return null;
    }

    public static boolean[] generateFlags(short count, byte poolId) {
        return backend.getParamsFactory().newBooleanArray(count, poolId);
    }

    public static short minSize() {
        return Short.MAX_VALUE;
    }

    public static ApduResponse prepareRecord(FixedByteArray buffer) {
        return backend.getEngineFactory().selectById(buffer);
    }

    public static short maxCount() {
        return Short.MAX_VALUE;
    }

    public static Object[] generateObjects(short count, byte poolId) {
        return backend.getParamsFactory().newObjectArray(count, poolId);
    }

    public static short defaultLimit() {
        return Short.MAX_VALUE;
    }

    /**
     * Wraps data, offset and mode in a new FixedByteArray and reuses bindApplet, so sends with and
     * without data share one path.
     */
    public static void sendWithData(AbstractApplet applet, byte[] data, short offset, byte mode) throws ChannelException {
        backend.getEngineFactory().bindApplet(new FixedByteArray(data, offset, mode), applet);
    }

    public static byte getFlag() {
        // Reads back the value set through setMode.
        return backend.getMode();
    }

    public static byte poolIdOf(Object object) {
        // Asks the params factory which pool id the object belongs to.
        return backend.getParamsFactory().locate(object);
    }

    public static void applyMode(byte mode) {
        // Clears the params-factory pool whose id is given.
        backend.getParamsFactory().clearPool(mode);
    }

    public static ApduResponse adaptRequest(CardDataSource source) {
        // Takes the same input as convertRequest but goes through processExclusive instead of
        // handleData.
        return backend.getEngineFactory().processExclusive(source);
    }
}
