package com.assaabloy.mobilekeys.api;

/** Singleton that holds the initialized key facade and the reader connection API. */
public final class MobileKeysApi {
    private static final MobileKeysApi INSTANCE = new MobileKeysApi();
    private MobileKeys mobileKeys;
    private ReaderConnectionController readerConnectionController;

    private MobileKeysApi() {
    }

    public static MobileKeysApi getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(MobileKeys mobileKeys, ReaderConnectionController readerConnectionController) {
        this.mobileKeys = mobileKeys;
        this.readerConnectionController = readerConnectionController;
    }

    public synchronized boolean isInitialized() {
        return mobileKeys != null;
    }

    public synchronized MobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public synchronized ReaderConnectionController getReaderConnectionController() {
        return readerConnectionController;
    }
}
