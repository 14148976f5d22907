/*
 * Hands out a fresh exponential-average filter for each reader.
 */
package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.filter.AmnesiacArmaSignalFilter;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

/** Creates one signal filter per reader. */
public class SignalFilterCreator {
    public SignalFilter createFilter(String address) {
        // Every reader gets the same settings whatever its address: a factor of 0.6, with history
        // forgotten after 2000 ms without a sample.
        return new AmnesiacArmaSignalFilter(0.6d, 2000L);
    }
}
