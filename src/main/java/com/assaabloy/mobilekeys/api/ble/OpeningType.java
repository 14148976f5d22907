package com.assaabloy.mobilekeys.api.ble;

/** Ways an opening is triggered; each has its bit in the advertised profile flags. */
public enum OpeningType {
    /**
     * Each type is a distinct single bit, so types combine by OR, e.g. PROXIMITY | SEAMLESS =
     * 0x05.
     */
    PROXIMITY(0x01), MOTION(0x02), SEAMLESS(0x04), APPLICATION_SPECIFIC(0x08);

    private final int bitMask;

    OpeningType(int bitMask) {
        this.bitMask = bitMask;
    }

    public int supportedBitMask() {
        return bitMask;
    }
}
