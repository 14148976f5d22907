package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import app.codec.OpeningSession;

/**
 * Root of the opening triggers: it holds the scanner, lists its readers, opens on request, and
 * asks its trigger for an opening on each scan result (none without a trigger).
 */
public class OpeningTriggerMediator {
    private BleScanner scanner;
    private boolean started;

    public void create(BleScanner scanner) {
        this.scanner = scanner;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** @return the opening a trigger asks for on this scan result, or null when none fires */
    public OpeningSession onScanReceivedInternal(Context context, Reader reader) {
        return null;
    }

    public void sessionFinished(String readerAddress, OpeningStatus status, OpeningType type) {
    }

    public void noReadersInRange() {
    }

    public void readersInRange() {
    }

    public List<Reader> listReaders() {
        return scanner == null ? Collections.<Reader>emptyList() : scanner.listReaders();
    }

    public void openReader(Reader reader, OpeningType type) {
        if (scanner != null) {
            scanner.open(reader, type);
        }
    }
}
