package app.codec;

import java.util.ArrayList;
import java.util.List;

public class ApduCursor {
    private List<ApduFragment> fragments = new ArrayList<>();
    private int position;

    public void setPosition(int position) {
        if (position >= fragments.size()) {
            throw new IllegalArgumentException(StringDecoder.decodeAndIntern("", '\u009e', '\u00b1', '\u0003'));
        }
        this.position = position;
    }

    public ApduFragment next() {
        return fragments.get(position++);
    }

    public void loadBytes(byte[] data, ApduFragmenter fragmenter) {
        fragments = fragmenter.fragment(data);
        position = 0;
    }

    public int getPosition() {
        return position;
    }

    public void clear() {
        fragments = new ArrayList<>();
        position = 0;
    }

    public boolean isAtStart() {
        return position == 0 && !fragments.isEmpty();
    }

    public void loadRequest(ResponseApdu response, ApduFragmenter fragmenter) {
        fragments = fragmenter.fragment(response);
        position = 0;
    }

    public boolean isExhausted() {
        return position == fragments.size();
    }
}
