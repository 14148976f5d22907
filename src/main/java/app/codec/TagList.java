package app.codec;

import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Secure-messaging data objects in order: one tag byte, a BER length, the data. */
public class TagList {
    /**
     * Keeps insertion order and allows duplicate tags; get returns the first match.
     */
    private final List<TypedPayload> payloads = new ArrayList<>();

    public TagList add(Tag tag, byte[] data) {
        payloads.add(TypedPayload.create(tag, data));
        return this;
    }

    /** The data of the first object with this tag, or null. */
    public byte[] get(Tag tag) {
        for (TypedPayload payload : payloads) {
            if (payload.getType() == tag) {
                return payload.getData();
            }
        }
        return null;
    }

    /** The objects in order, leaving out those with the given tag. */
    public byte[] encodeWithout(Tag left) {
        FluentOutputStream out = new FluentOutputStream();
        for (TypedPayload payload : payloads) {
            if (payload.getType() != left) {
                out.write(payload.encode());
            }
        }
        return out.toByteArray();
    }

    public byte[] encode() {
        // No object's tag is null, so every object is encoded.
        return encodeWithout(null);
    }

    public static TagList parse(byte[] encoded) {
        TagList list = new TagList();
        int at = 0;
        while (at < encoded.length) {
            // An unknown tag byte throws IllegalArgumentException and fails the whole parse.
            Tag tag = Tag.fromByte(encoded[at++]);
            int length = encoded[at++] & 0xFF;
            // Above 0x80, the low seven bits count the big-endian length bytes that follow: 0x82
            // 0x01 0x00 gives 256.
            if (length > 0x80) {
                int count = length & 0x7F;
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = length << 8 | encoded[at++] & 0xFF;
                }
            }
            // If the length runs past the end of the input, copyOfRange pads the data with zeros.
            list.add(tag, Arrays.copyOfRange(encoded, at, at + length));
            at += length;
        }
        return list;
    }
}
