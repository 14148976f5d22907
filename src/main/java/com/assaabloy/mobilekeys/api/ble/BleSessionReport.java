/*
 * Accumulates one BLE opening's record as the connection code calls its hooks. Connecting stores
 * the MTU, each fragment sent or received bumps a counter, and disconnect states and free text go
 * into an ordered event list. Timeout, end of transmission or a close with a status set the final
 * status, and the latest of these wins.
 */
package com.assaabloy.mobilekeys.api.ble;

import java.util.ArrayList;
import java.util.List;

import app.codec.DeviceEvent;
import app.codec.OpeningResponse;

/** Record of one BLE opening: its events, fragment counts, timeout and final status. */
public class BleSessionReport {
    /** Which exchange timer ran out. */
    public enum TIMEOUT_TYPE {
        READER_BLE, READER_EOT, READER_APDU, READER_FRAGMENT
    }

    private final OpeningTriggerAction action;
    private final List<String> events = new ArrayList<>();
    private OpeningStatus openingStatus;
    private TIMEOUT_TYPE timeoutType;
    private int mtu;
    private int fragmentsSent;
    private int fragmentsReceived;
    private boolean closed;

    public BleSessionReport(OpeningTriggerAction action) {
        this.action = action;
    }

    public void onTimeout(DeviceEvent event) {
        // Maps by position: the DeviceEvent ordinal picks the TIMEOUT_TYPE at the same index, so
        // ordinal 2 gives READER_APDU, and an ordinal above 3 throws
        // ArrayIndexOutOfBoundsException.
        timeoutType = TIMEOUT_TYPE.values()[event.ordinal()];
        openingStatus = OpeningStatus.TIMED_OUT;
    }

    public void onDisconnect(SessionState state) {
        logEvent(state.name());
    }

    public void onClose() {
        closed = true;
    }

    /**
     * Unlike the no-argument form, this overwrites any earlier status, such as TIMED_OUT.
     */
    public void onClose(OpeningStatus status) {
        openingStatus = status;
        closed = true;
    }

    public void logEvent(String event) {
        events.add(event);
    }

    public void sendingFragment(byte[] fragment) {
        fragmentsSent++;
    }

    public void fragmentReceived(byte[] fragment) {
        fragmentsReceived++;
    }

    /**
     * The reader's own status replaces anything set before.
     */
    public void onEotReceived(OpeningResponse response) {
        openingStatus = response.getStatus();
    }

    public void onConnect(int mtu) {
        this.mtu = mtu;
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }

}
