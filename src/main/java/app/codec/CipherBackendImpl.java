/*
 * Holds process-wide codec state: a lazily created ChannelManager and ScratchPool, a mode byte and
 * a single-holder lock. acquire and release must alternate. acquire while the lock is held signals
 * ProtocolException reason 1, and release while it is free signals reason 2. resetLock frees the
 * lock without either check.
 */
package app.codec;

public class CipherBackendImpl implements CipherBackend {

    /**
     * These fields are static, so every instance shares the factories, the mode and the lock; the
     * factory and lock methods synchronize on the class, not on the instance.
     */
    private static ChannelManager engineFactory;
    private static ScratchPool paramsFactory;
    private static byte mode;
    private static byte lockCount;

    @Override
    public ChannelManager getEngineFactory() {
        synchronized (CipherBackendImpl.class) {
            if (engineFactory == null) {
                engineFactory = new ChannelManager();
            }
            return engineFactory;
        }
    }

    @Override
    public void clearEngine() {
        // Requires getEngineFactory to have created the factory first, since this method neither
        // creates it nor takes the class lock.
        engineFactory.clear();
    }

    @Override
    public byte getMode() {
        return mode;
    }

    @Override
    public ScratchPool getParamsFactory() {
        synchronized (CipherBackendImpl.class) {
            if (paramsFactory == null) {
                paramsFactory = new ScratchPool();
            }
            return paramsFactory;
        }
    }

    @Override
    public void acquire() {
        synchronized (CipherBackendImpl.class) {
            if (lockCount != 0) {
                ProtocolException.throwError((short) 1);
            }
            // lockCount only ever holds 0 or 1, so it acts as a held flag rather than a nesting
            // count.
            lockCount = 1;
        }
    }

    @Override
    public void resetLock() {
        synchronized (CipherBackendImpl.class) {
            lockCount = 0;
        }
    }

    @Override
    public void setMode(byte mode) {
        this.mode = mode;
    }

    @Override
    public byte getLockCount() {
        synchronized (CipherBackendImpl.class) {
            return lockCount;
        }
    }

    @Override
    public void release() {
        synchronized (CipherBackendImpl.class) {
            if (lockCount == 0) {
                ProtocolException.throwError((short) 2);
            }
            lockCount = 0;
        }
    }

}
