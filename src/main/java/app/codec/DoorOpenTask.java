/*
 * Runnable that first tries tryOpenNetworkReader on the stored reader and, only when that returns
 * false and autoOpen is true, falls back to opener.open with the stored opening type.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

public final class DoorOpenTask implements Runnable {
    public final BleOpeningController opener;
    public final boolean autoOpen;
    public final Reader reader;
    public final OpeningType openingType;

    public DoorOpenTask(BleOpeningController opener, boolean autoOpen, Reader reader, OpeningType openingType) {
        this.opener = opener;
        this.autoOpen = autoOpen;
        this.reader = reader;
        this.openingType = openingType;
    }

    @Override
    public final void run() {
        // The network attempt runs on every call, even with autoOpen false; the && order keeps
        // open from running after a true result.
        if (!this.opener.tryOpenNetworkReader(this.reader) && this.autoOpen) {
            this.opener.open(this.reader, this.openingType);
        }
    }
}
