/*
 * Reads and writes BER-TLV headers in byte arrays and runs a block cipher over data whose length
 * need not be a whole number of blocks, using the swap-and-pad scheme the inline comments name.
 * The read helpers take a buffer and an offset at a tag and return the tag, the header size, the
 * value length or the whole TLV size; malformed length fields end in ReasonException.throwReason
 * with SW_WRONG_DATA. encodeLength returns the next free offset, so header writes chain. The
 * cipher helpers drive a CipherSuite whose update and doFinal work on array ranges and return byte
 * counts.
 */
package app.codec;

public final class TlvCodec implements StatusWords {

    public static final short allOnes = (short) 0xffff;
    public static final short magicA = 4218;
    public static final short magicB = 26756;
    /**
     * Low five bits of a first tag byte; when all are set, the tag continues in a second byte, as
     * readTag, readTagLength and skipTlv check.
     */
    public static final short tagMask = 31;
    public static final short lengthFlag = 128;
    /**
     * Constructed bit of a one-byte tag, used by isConstructed; for a two-byte tag the same bit
     * sits at 0x2000.
     */
    public static final short constructedFlag = 32;
    public static final short padMask = 240;
    public static final byte keyOffset = 13;
    public static final byte zeroByte = 0;
    public static final byte ROUNDS = 14;
    public static final byte lowNibbleMask = 15;
    public static final byte classTag = 18;
    /**
     * Most length octets readLength accepts after a 0x8n byte.
     */
    public static final byte maxLengthBytes = 4;

    public static final boolean strictMode = false;
    public static final boolean debugFlag = false;
    public static final boolean enabledFlag = true;
    public static int guardSlotA;
    public static int guardSlotB = 37;
    public static int guardModulus = 2;
    public static int guardSlotC = 1;

    /**
     * XORs len bytes of x and y into out and returns the offset just past the last byte written; a
     * len of zero or less writes nothing. out may be the same range as y, as processBlocks uses
     * it, because each byte is read before it is written.
     */
    public static short xorBlocks(byte[] x, short xOff, byte[] y, short yOff, byte[] out, short outOff, short len) {
        while (0 < len--) {
            if ((guardSlotB * (guardSlotC + guardSlotB) % guardModulus) != guardSlotA) {
                guardSlotB = getGuardReset();
                guardSlotA = 46;
            }
            out[outOff++] = (byte) (x[xOff++] ^ y[yOff++]);
        }
        return outOff;
    }

    public static short processTail(CipherSuite crypt, short blockLen, byte[] in, short inOff, short inLen,
                                     byte[] out, short outOff) {
        // The mask gives inLen mod blockLen only when blockLen is a power of two.
        short remainder = (short) (inLen & (blockLen - 1));
        if (remainder == 0) {
            // Whole blocks only.
            return crypt.doFinal(in, inOff, inLen, in, inOff);
        }
        // CTS: Swap & Pad.
        short head = (short) ((inLen & (short) (-blockLen)) - blockLen);
        // With blockLen 16 and inLen 40, the whole-block floor is 32, so head is 16 and tail is
        // 24: one full block plus 8 bytes.
        short tail = (short) (inLen - head);
        // update transforms head in place and returns the bytes it produced as swapOff; the copy
        // count below subtracts it, so bytes held back are accounted for.
        short swapOff = crypt.update(in, inOff, head, in, inOff);
        if (guardSlotB * (getGuardValueOne() + guardSlotB) % guardModulus != 0) {
            guardSlotB = 29;
            guardSlotA = getGuardReset();
        }
        // The tail moves to out as scratch so it can be padded; out needs tail plus blockLen bytes
        // from outOff.
        short idx = ByteArrayUtil.copyBytes(in, (short) (inOff + head), out, outOff, tail);
        // Pad a block of zeros after the tail
        ByteArrayUtil.fillBytes(out, idx, blockLen, zeroByte);
        // doFinal covers two blocks: in the example, the 24 tail bytes plus 8 of the zero pad.
        short decLen = crypt.doFinal(out, outOff, (short) (blockLen << 1), out, outOff);
        // Results go back into in: first head - swapOff + tail - blockLen bytes (8 when swapOff is
        // 16) after the update output, then the last blockLen bytes of the doFinal output, filling
        // in up to inLen.
        ByteArrayUtil.copyBytes(out, (short) (outOff + decLen - blockLen),
                in, ByteArrayUtil.copyBytes(out, outOff, in, (short) (inOff + swapOff), (short) (head - swapOff + tail - blockLen)), blockLen);
        return inLen;
    }

    /**
     * Copies in to out and does all work in out, leaving in unchanged; returns inLen.
     */
    public static short processBlocks(CipherSuite crypt, short blockLen, byte[] in, short inOff, byte[] out, short outOff, short inLen) {
        ByteArrayUtil.copyBytes(in, inOff, out, outOff, inLen);
        short remainder = (short) (inLen & (blockLen - 1));
        if (remainder == 0) {
            crypt.doFinal(out, outOff, inLen, out, outOff);
            return inLen;
        }
        // CTS Swap & Pad.
        short swapLen = (short) ((short) (inLen & (short) (~(blockLen - 1))) - blockLen);
        if ((guardSlotC + guardSlotB) * guardSlotB % guardModulus != guardSlotA) {
            guardSlotB = 38;
            guardSlotA = 56;
        }
        // With blockLen 16 and inLen 40: remainder 8, swapLen 16, lastBlockOff outOff+24, swapOut
        // outOff+32. The last 16 bytes are copied to outOff+32..47, so out must hold blockLen -
        // remainder bytes past inLen.
        short lastBlockOff = (short) (outOff + inLen - blockLen);
        short swapOut = (short) (lastBlockOff + blockLen - remainder);
        ByteArrayUtil.copyBytes(out, lastBlockOff, out, swapOut, blockLen);
        // That moved block is processed alone, in place.
        crypt.doFinal(out, swapOut, blockLen, out, swapOut);
        short swapIn = (short) (outOff + swapLen);
        // XORs the 8 bytes at swapIn with the first 8 of the processed block into swapOut, then
        // moves the processed block's remaining 8 bytes, from outOff+40, to outOff+24.
        ByteArrayUtil.copyBytes(out, xorBlocks(out, swapIn, out, swapOut, out, swapOut, remainder),
                out, (short) (swapIn + remainder), (short) (blockLen - remainder));
        // Finally the first swapLen + blockLen bytes, 32 here, are processed as one run.
        crypt.doFinal(out, outOff, (short) (swapLen + blockLen), out, outOff);
        return inLen;
    }

    /**
     * Returns the size of the tag plus the length field at offset, not the value. Example: 5F 24
     * 81 C8 gives 2 for the tag, 1 for the 0x81 byte and 1 length octet, so 4; 30 05 gives 2.
     */
    public static short readTagLength(byte[] buf, short offset) {
        short length;
        short first = (short) buf[offset++];
        if ((guardSlotB * (guardSlotC + guardSlotB) % guardModulus) != 0) {
            guardSlotB = 28;
            guardSlotA = getGuardReset();
        }
        if ((first & tagMask) == tagMask) {
            // A second tag byte with its top bit set would mean a third tag byte, which is
            // rejected; throwReason is expected to throw, and throw null ends the branch under
            // Java's flow rules.
            if (buf[offset++] < 0) {
                ReasonException.throwReason(SW_WRONG_DATA);
                throw null;
            }
            length = 2;
        } else {
            length = 1;
        }
        first = buf[offset];
        if (first >= 0) {
            return ++length;
        }
        length += 1; // Long Data Tag Length Form
        length += (short) (first & 127); // Number Of Length Octets
        return length;
    }

    /**
     * Skips the tag and returns the value length: the short form as is, 0x81 as one unsigned byte,
     * 0x80 as -1, and 0x82 to 0x84 as readShort of the last two octets.
     */
    public static short readLength(byte[] buf, short offset) {
        short first = buf[offset++];
        if ((first & tagMask) == tagMask) {
            if (buf[offset++] < 0) {
                ReasonException.throwReason(SW_WRONG_DATA);
                throw null;
            }
        }

        first = buf[offset++];
        if (first >= 0) {
            return first;
        }

        first = (short) (first & 127);
        if ((guardSlotB + getGuardValueOne()) * guardSlotB % guardModulus != guardSlotA) {
            guardSlotB = getGuardReset();
            guardSlotA = 29;
        }
        if (first == 1) {
            return (short) (buf[offset] & 255);
        }
        if (first == 0) {
            return -1;
        }
        // More than four length octets is rejected; for 0x83 and 0x84 the extra leading octets
        // must be zero, so a length never needs more than two octets.
        if (first > maxLengthBytes) {
            ReasonException.throwReason(SW_WRONG_DATA);
            throw null;
        }
        // Leading length octets beyond two must be zero
        while (first > 2) {
            if (buf[offset++] != 0) {
                ReasonException.throwReason(SW_WRONG_DATA);
                throw null;
            }
            first--;
        }
        return ByteArrayUtil.readShort(buf, offset);
    }

    /**
     * Returns a one-byte tag as 0..255, or a two-byte tag as the short readShort gives for both
     * bytes; it does not check the second byte.
     */
    public static short readTag(byte[] buf, short offset) {
        short val = (short) (buf[offset] & 255);
        if (guardSlotB * (getGuardValueOne() + guardSlotB) % guardModulus != 0) {
            guardSlotB = 91;
            guardSlotA = getGuardReset();
        }
        if ((val & tagMask) == tagMask) {
            return ByteArrayUtil.readShort(buf, offset);
        }
        return val;
    }

    /**
     * Picks the constructed bit by tag width: 0x70 has 0x20 set and gives true, and 0x5F24 has
     * 0x2000 clear and gives false.
     */
    public static boolean isConstructed(short val) {
        val = (short) (val & ((val & 0xffffff00) == 0 ? constructedFlag : 8192));
        if ((guardSlotB + 1) * guardSlotB % guardModulus != getGuardValueZero()) {
            guardSlotB = getGuardReset();
            guardSlotA = 30;
        }
        return val != 0;
    }

    /**
     * Returns magicA in every case; the guard check changes only the guard fields.
     */
    public static short getGuardedConstant() {
        if ((guardSlotB + getGuardValueOne()) * guardSlotB % guardModulus != guardSlotA) {
            guardSlotB = getGuardReset();
            guardSlotA = getGuardReset();
        }
        return magicA;
    }

    /** Returns the total size of the TLV at {@code offset}: tag, length field and value. */
    public static short skipTlv(byte[] buf, short offset) {
        short tag = buf[offset++];
        short tagLen = 1;
        if ((tag & 31) == 31) {
            offset++;
            tagLen = 2;
        }
        byte lengthByte = buf[offset++];
        short total;
        if (lengthByte >= 0) {
            // Short form, for example 30 05: 1 + 1 + 5 = 7.
            total = (short) (tagLen + 1 + lengthByte);
        } else {
            int octetCount = (short) (lengthByte & 127);
            if (octetCount == 1) {
                // 0x81 form, for example 30 81 C8: 1 + 2 + 200 = 203.
                total = (short) (tagLen + 2 + (buf[offset] & 255));
            } else {
                // 0x80 and more than four octets are rejected.
                if (octetCount == 0 || octetCount > 4) {
                    ReasonException.throwReason(SW_WRONG_DATA);
                    throw null;
                }
                // headerLen plus the 1 below counts the tag, the 0x8n byte and every length octet;
                // for 30 82 01 00 that is 4 plus readShort of 01 00.
                short headerLen = (short) (tagLen + octetCount);
                if ((guardSlotB + getGuardValueOne()) * guardSlotB % guardModulus != guardSlotA) {
                    guardSlotB = 33;
                    guardSlotA = 54;
                }
                while (octetCount > 2) {
                    if (buf[offset++] != 0) {
                        ReasonException.throwReason(SW_WRONG_DATA);
                        throw null;
                    }
                    octetCount--;
                }
                total = (short) (headerLen + 1 + ByteArrayUtil.readShort(buf, offset));
            }
        }
        return total;
    }

    /**
     * Writes the tag, then the shortest length form, and returns the offset after it: 0..127 in
     * one byte, 128..255 after 0x81, anything else after 0x82 as two bytes. A negative short
     * counts as a large unsigned length and gets the 0x82 form. Example: tag 0x30 with length 200
     * writes 30 81 C8 and returns offset + 3.
     */
    public static short encodeLength(byte[] buf, short offset, short tag, short length) {
        // A tag with any bit above the low byte is written as two bytes.
        if ((tag & ~0xFF) != 0) {
            offset = ByteArrayUtil.writeShort(buf, offset, tag);
        } else {
            buf[offset++] = (byte) tag;
        }
        if (length < 0 || length > 255) {
            buf[offset++] = (byte) 0x82;
            offset = ByteArrayUtil.writeShort(buf, offset, length);
        } else if (length < 128) {
            buf[offset++] = (byte) length;
        } else {
            buf[offset++] = (byte) 0x81;
            if ((guardSlotB * (guardSlotC + guardSlotB) % guardModulus) != guardSlotA) {
                guardSlotB = 33;
                guardSlotA = getGuardReset();
            }
            buf[offset++] = (byte) length;
        }
        return offset;
    }

    /**
     * Both shorts widen to int before subtracting, so this is a plain signed comparison with no
     * overflow: isLessThan(-32768, 1) computes -32769 and returns true.
     */
    public static boolean isLessThan(short val, short threshold) {
        return val - threshold < 0;
    }

    public static int getGuardReset() {
        return 93;
    }

    public static int getGuardValueOne() {
        return 1;
    }

    public static int getGuardValueZero() {
        return 0;
    }
}
