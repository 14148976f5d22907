/*
 * Extends ProximityDevice with an optional network address; network support simply means one has
 * been set.
 */
package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

import app.codec.Advertisement;
import app.codec.ProximityDevice;

/** A reader found by scanning; a network-capable reader also has a network address. */
public class Reader extends ProximityDevice {
    private String networkAddress;

    public Reader(String address, String name, Advertisement source, SignalFilter signalFilter) {
        super(address, name, source, signalFilter);
    }

    public boolean isNetworkSupported() {
        // False until setNetworkAddress is given a value; setting null turns support off again.
        return networkAddress != null;
    }

    public String networkAddress() {
        return networkAddress;
    }

    public void setNetworkAddress(String networkAddress) {
        this.networkAddress = networkAddress;
    }

    public boolean isEnhancedTapSupported() {
        // Enhanced tap means the advertised profile supports the MOTION opening type.
        return getSource().getProfile().supportsOpeningType(OpeningType.MOTION);
    }
}
