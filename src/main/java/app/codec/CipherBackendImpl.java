package app.codec;

public class CipherBackendImpl implements CipherBackend {

    /**
     * These fields are static, so every instance shares the factories, the mode and the lock.
     */
    private static ChannelManager engineFactory;
    private static ScratchPool paramsFactory;
    private static byte mode;
    private static byte lockCount;

    @Override
    public synchronized ChannelManager getEngineFactory() {
        if (engineFactory == null) {
            engineFactory = new ChannelManager();
        }
        return engineFactory;
    }

    /**
     * This call is not synchronized and fails if getEngineFactory has never run.
     */
    @Override
    public void clearEngine() {
        engineFactory.clear();
    }

    @Override
    public byte getMode() {
        return mode;
    }

    @Override
    public synchronized ScratchPool getParamsFactory() {
        if (paramsFactory == null) {
            paramsFactory = new ScratchPool();
        }
        return paramsFactory;
    }

    /**
     * This is a single non-reentrant lock: a second acquire without a release throws code 1, even
     * from the same caller.
     */
    @Override
    public synchronized void acquire() {
        if (lockCount != 0) {
            ProtocolException.throwError((short) 1);
        }
        lockCount = 1;

    }

    @Override
    public synchronized void resetLock() {
        lockCount = 0;
    }

    @Override
    public void setMode(byte mode) {
        this.mode = mode;
    }

    @Override
    public synchronized byte getLockCount() {
        return lockCount;
    }

    @Override
    public synchronized void release() {
        if (lockCount == 0) {
            ProtocolException.throwError((short) 2);
        }
        lockCount = 0;
    }

}
