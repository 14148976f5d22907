package app.codec;

import java.util.Comparator;

/** Orders devices by filtered RSSI, strongest first, then by address. */
public class DeviceComparator<T extends ProximityDevice> implements Comparator<T> {
    @Override
    public int compare(T first, T second) {
        // Second is compared against first, giving descending order: a device at -50 sorts ahead
        // of one at -70.
        int byRssi = Integer.compare(second.getRssiFilter().getFilteredRssi(), first.getRssiFilter().getFilteredRssi());
        // Address breaks ties, so devices with equal RSSI still get a fixed order.
        return byRssi != 0 ? byRssi : first.address().compareTo(second.address());
    }
}
