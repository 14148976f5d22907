/*
 * Turns the reader's end-of-transaction message into an opening status and a payload, both fixed
 * when the object is built.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;

/** The reader's end-of-transaction message: a status byte (1 = opened), then the reader's payload. */
public final class OpeningResponse {
    private final OpeningStatus status;
    private final byte[] payload;

    public OpeningResponse(byte[] message) {
        ResponseApdu response = new ResponseApdu(message);
        // Only the success state becomes SUCCESS; every other status becomes READER_FAILURE.
        this.status = response.getStatus() == ResponseApdu.STATE_SUCCESS ? OpeningStatus.SUCCESS : OpeningStatus.READER_FAILURE;
        this.payload = response.getData();
    }

    public OpeningStatus getStatus() {
        return status;
    }

    public byte[] getPayload() {
        return payload;
    }
}
