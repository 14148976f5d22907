package com.assaabloy.mobilekeys.api;

/** Told when the endpoint info (bit 1) or the keys (bit 2) change. */
public interface MobileKeysListener {
    /**
     * Both bits may be set at once, e.g. 3 when endpoint info and keys both changed.
     */
    void onMobileKeysChanged(int changes);
}
