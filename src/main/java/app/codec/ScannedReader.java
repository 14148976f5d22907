package app.codec;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

/** A reader as the scan cache keeps it. */
public class ScannedReader extends Reader {
    public ScannedReader(String address, String name, Advertisement source, SignalFilter signalFilter) {
        super(address, name, source, signalFilter);
    }

    /** The reader as handed to listeners and callers. */
    public Reader toResult() {
        // Returns this same object, so changes made through the result show in the cache.
        return this;
    }
}
