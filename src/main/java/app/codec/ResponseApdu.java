/*
 * Response holding a one-byte status and an optional payload, built from explicit values, from a
 * raw message whose first byte is the status and whose remaining bytes are the data, or from an
 * ISO 7816 status word.
 */
package app.codec;

import java.util.Arrays;

public class ResponseApdu {

    public static final byte STATE_NONE = -1;

    public static final byte STATE_FOUR = 4;
    public static final byte STATE_SIX = 6;

    public static final byte STATE_FAILURE = 2;
    public static final byte STATE_SEVEN = 7;

    public static final byte STATE_THREE = 3;
    public static final byte STATE_FIVE = 5;
    public static final byte STATE_SUCCESS = 1;

    private final byte status;
    private byte[] data;


    public ResponseApdu(byte status) {
        this.status = status;
        this.data = null;
    }

    public ResponseApdu(byte status, byte[] data) {
        this.status = status;
        this.data = data;
    }

    public ResponseApdu(byte[] message) {
        status = readStatus(message);
        data = readData(message);
    }

    private byte readStatus(byte[] message) {

        // A null or empty message gives STATE_NONE, which is -1.
        if (message != null && message.length > 0)
            return message[0];

        return STATE_NONE;
    }

    public static ResponseApdu fromStatusWord(int statusWord) {
        // 36864 == 0x9000, the ISO 7816 success status word
        if (statusWord == 36864) {
            return new ResponseApdu(STATE_SUCCESS);
        } else {
            // Any word other than 0x9000 maps to STATE_FAILURE, with no data.
            return new ResponseApdu(STATE_FAILURE);
        }
    }

    /**
     * Trace: message {1, 10, 11} gives status 1 and data {10, 11}; a null or one-byte message
     * gives an empty array, whereas the status-only constructor leaves data null.
     */
    private byte[] readData(byte[] message) {

        byte[] data = new byte[0];
        if (message != null && message.length > 1) {

            data = new byte[message.length - 1];
            for (int i = 1, j = 0; i < message.length; i++, j++) {
                data[j] = message[i];
            }
        }

        return data;
    }

    /**
     * True only for statuses 4, 5 and 6; -1, 1 to 3 and 7 are not interim.
     */
    public boolean isInterim() {

        return status <= STATE_SIX &&
                status >= STATE_FOUR;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte getStatus() {
        return status;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ResponseApdu.class != o.getClass()) return false;

        ResponseApdu that = (ResponseApdu) o;

        if (status != that.status) return false;
        return Arrays.equals(data, that.data);

    }

    @Override
    public int hashCode() {
        // Mixes the same two fields as equals, so equal responses hash alike.
        int result = status;
        result = 31 * result + Arrays.hashCode(data);
        return result;
    }
}
