/*
 * Wraps one ProgressType, fixed at construction, for progress callbacks.
 */
package com.assaabloy.mobilekeys.api;

/** One step of a transaction. */
public class ProgressEvent {
    private final ProgressType type;

    public ProgressEvent(ProgressType type) {
        this.type = type;
    }

    public ProgressType getType() {
        return type;
    }
}
