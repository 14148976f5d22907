package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.codec.OpeningSession;
import app.codec.OpeningTriggerRouter;
import app.codec.ScanParams;

/**
 * Root of the opening triggers: it holds the scanner, lists its readers, opens on request, and
 * routes each scan result's reader through the triggers the app hands it (no opening without one).
 */
public class OpeningTriggerMediator {
    /**
     * Insertion order sets the order triggers are tried in; re-adding the same instance replaces
     * its type but keeps its place.
     */
    private final Map<OpeningTrigger, OpeningType> triggers = new LinkedHashMap<>();
    private BleScanner scanner;
    private boolean started;

    /** Hands in a trigger and the opening type it opens with. */
    public void addOpeningTrigger(OpeningTrigger trigger, OpeningType type) {
        triggers.put(trigger, type);
    }

    public void create(BleScanner scanner) {
        this.scanner = scanner;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /**
     * @return the opening the first trigger that opens routes the reader to: over the network (DOOR_OPEN_SECOND when a
     *     failed one falls back to BLE) or over BLE (DEVICE_BUSY); null when none opens
     */
    public OpeningSession onScanReceivedInternal(Context context, Reader reader) {
        // A one-element array lets the lambda store the network session, since a captured local
        // must be effectively final.
        OpeningSession[] network = new OpeningSession[1];
        for (Map.Entry<OpeningTrigger, OpeningType> trigger : triggers.entrySet()) {
            // A true result opens over BLE at once, even if this trigger also stored a network
            // session.
            if (OpeningTriggerRouter.routeOpening(context, trigger.getKey(), trigger.getValue(), reader,
                    (r, type, fallbackToBle) -> network[0] = new OpeningSession(
                            fallbackToBle ? ScanParams.DOOR_OPEN_SECOND : ScanParams.DOOR_OPEN, OpeningTriggerAction.openReader(r, type), r),
                    null)) {
                return new OpeningSession(ScanParams.DEVICE_BUSY, OpeningTriggerAction.openReader(reader, trigger.getValue()), reader);
            }
            // Otherwise, a network session stored by this trigger is returned before later
            // triggers are tried.
            if (network[0] != null) {
                return network[0];
            }
        }
        return null;
    }

    public void sessionFinished(String readerAddress, OpeningStatus status, OpeningType type) {
    }

    public void noReadersInRange() {
    }

    public void readersInRange() {
    }

    public List<Reader> listReaders() {
        // Empty until create() hands in a scanner.
        return scanner == null ? Collections.<Reader>emptyList() : scanner.listReaders();
    }

    public void openReader(Reader reader, OpeningType type) {
        // Without a scanner, the request is dropped.
        if (scanner != null) {
            scanner.open(reader, type);
        }
    }
}
