package com.assaabloy.mobilekeys.api.ble;

/** The result of a finished opening: status, the reader's payload and how it was triggered. */
public final class OpeningResult {
    private final OpeningStatus status;
    private final byte[] payload;
    private final OpeningType openingType;

    public OpeningResult(OpeningStatus status, byte[] payload, OpeningType openingType) {
        this.status = status;
        this.payload = payload;
        this.openingType = openingType;
    }

    public OpeningStatus getStatus() {
        return status;
    }

    /**
     * Returns the stored array itself, so changes made to it show through.
     */
    public byte[] getPayload() {
        return payload;
    }

    public OpeningType getOpeningType() {
        return openingType;
    }
}
