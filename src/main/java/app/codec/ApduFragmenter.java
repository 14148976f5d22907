/*
 * Splits outgoing messages into fragments sized to the negotiated MTU, each a header byte plus
 * payload, and parses incoming bytes into fragments. setMtu must run before fragmenting for the
 * size to match the link; until then fragments are 20 bytes, which fits the default MTU of 23.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Splits messages into fragments that fit the ATT payload (MTU - 3) and parses received ones. */
public class ApduFragmenter {
    private static final int ATT_HEADER = 3;
    private int fragmentSize = 20;

    public void setMtu(int mtu) {
        // The floor of 2 leaves at least one payload byte after the header, so split always makes
        // progress.
        fragmentSize = Math.max(2, mtu - ATT_HEADER);
    }

    public List<ApduFragment> fragment(byte[] data) {
        return split(data, 0);
    }

    /** A response ends the transaction: its fragments carry the last flag. */
    public List<ApduFragment> fragment(ResponseApdu response) {
        byte[] data = response.getData() == null ? new byte[0] : response.getData();
        byte[] message = new byte[data.length + 1];
        message[0] = response.getStatus();
        System.arraycopy(data, 0, message, 1, data.length);
        // Status byte first, then data, e.g. status 0x90 with data AB CD gives the message 90 AB
        // CD.
        return split(message, ApduFragment.LAST);
    }

    public ApduFragment parse(byte[] bytes) {
        return ApduFragment.parse(bytes);
    }

    private List<ApduFragment> split(byte[] data, int flags) {
        List<ApduFragment> fragments = new ArrayList<>();
        // One byte of each fragment goes to the header. For example, a size of 20 splits 45 bytes
        // into 19, 19 and 7, and only the first two carry MORE.
        int chunk = fragmentSize - 1;
        int offset = 0;
        // A do-while, so an empty message still yields one fragment with just its header.
        do {
            int end = Math.min(data.length, offset + chunk);
            int header = flags | (end < data.length ? ApduFragment.MORE : 0);
            fragments.add(new ApduFragment(header, Arrays.copyOfRange(data, offset, end)));
            offset = end;
        } while (offset < data.length);
        return fragments;
    }
}
