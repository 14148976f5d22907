package app.codec;

/**
 * The state behind CipherGateway: the card runtime, its transient arrays, the transaction lock and
 * the mode.
 */
public interface CipherBackend {
    ChannelManager getEngineFactory();

    ScratchPool getParamsFactory();

    void clearEngine();

    byte getMode();

    void setMode(byte mode);

    void acquire();

    void release();

    void resetLock();

    /**
     * CipherGateway.getMode returns this, not the backend's mode.
     */
    byte getLockCount();
}
