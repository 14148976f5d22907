package com.assaabloy.mobilekeys.api.ble;

/** Outcome of an opening. */
public enum OpeningStatus {
    /**
     * TIMED_OUT is also what BleSessionReport records when an exchange timer runs out.
     */
    SUCCESS, BUSY, TIMED_OUT, BLUETOOTH_COMMUNICATION_FAILED, READER_FAILURE
}
