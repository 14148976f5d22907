/*
 * Keeps an array of byte pages, indexed by short, and serves BufferAccess calls that read, write,
 * compare, copy and TLV-parse ranges inside them. Slot 0 starts as a 512-byte page and slots 1 up
 * to headValue+1 hold 32767-byte pages. headValue counts the pages in use, and the slot just above
 * it stays allocated as the next page to hand out; swapPages grows that count and releasePage
 * shrinks it. With a non-negative maxIndex it also holds two cipher suites and a key state that
 * flushHeader initialises and that copyPage, writeBlock and finishBlock then use. setHeader
 * records a pending move inside one page, and compact carries it out in chunks.
 */
package app.codec;

public class PageBuffer extends AbstractApplet implements BufferAccess {
    public static final boolean enabledA = true;
    public static final short shiftA = 4;
    public static final short offsetA = -16;
    public static final boolean enabledB = true;
    public static final short zeroShort = 0;
    public static int seedA = 22;
    public static int seedB = 1;
    public static final short pageSize = 512;
    public static final short maxShort = 32767;
    public static final boolean disabledA = false;
    public static final byte zeroByte = 0;
    public static final short blockSize = 16;
    public static final short magicValue = 4218;
    public static final boolean enabledC = true;
    public static int modulus = 2;
    private static final boolean enabledD = true;
    public static int counterB;

    /**
     * Signed shift applied by compact: positive moves data toward lower offsets, negative toward
     * higher ones, zero moves only the tail.
     */
    private short startIndex;
    /**
     * Number of tail bytes that compact copies from the end of the moved region to tailSpan; also
     * subtracted when sizing compact's free area.
     */
    private short tailIndex;
    /**
     * Count of pages in use; pages[headValue + 1] is the spare page that nextIndex points to.
     */
    private short headValue;
    /**
     * Page index compact works in; writeEnd is the exclusive end of the region still to be moved.
     */
    private FixedByteArray stateCipher;
    private short writeStart;
    private short writeEnd;
    private short readEnd;
    private short tailSpan;
    /**
     * Set once a chunk has been copied into compact's temporary area and cleared after it is
     * copied out, so a repeated pass does not copy the temporary area again.
     */
    private boolean flushing;
    /**
     * Set by setHeader and cleared by compact, which returns at once while it is false.
     */
    private boolean dirty;
    /**
     * Start of the region compact moves; it advances as chunks are written down.
     */
    private short readStart;
    /**
     * Byte 0 holds the length of the channel bytes recorded by createResponse, and bytes 1 to 16
     * hold the bytes themselves.
     */
    private byte[] stateBytes;
    private final CipherSuite encryptCipher;
    private final CipherSuite decryptCipher;
    private final CardState cardState;
    /**
     * Each element is a byte[] page, cast at every access; a slot above headValue + 1 is null or
     * unused.
     */
    private Object[] pages;

    /**
     * Either all three of encryptCipher, decryptCipher and cardState are created, or all stay
     * null, so a non-null cardState implies both suites exist. The table has maxIndex + 1 slots,
     * and slots 0 and 1 are filled at once.
     */
    public PageBuffer(short maxIndex) {
        stateBytes = new byte[17];
        CardState state;
        if (maxIndex >= 0) {
            encryptCipher = CipherSuite.create((byte) 13, true);
            decryptCipher = CipherSuite.create((byte) 13, true);
            state = ProtocolConstants.createCipher((byte) 15, (short) 128, false);
        } else {
            state = null;
            encryptCipher = null;
            decryptCipher = null;
        }
        cardState = state;
        pages = new Object[(short) (maxIndex + 1)];
        pages[0] = new byte[pageSize];
        pages[1] = new byte[maxShort];
    }

    public static int one() {
        return 1;
    }

    /**
     * Reads a length byte at source[offset] and a size short located length + 4 bytes past offset.
     * It builds a buffer of that size and passes it the length bytes that follow the length byte.
     * For example, with offset 0 and source[0] = 5, the size comes from index 9 and content from
     * indices 1 to 5.
     */
    public static void restorePage(byte[] source, short offset, byte mode) {
        PageBuffer buf;
        short size = ByteArrayUtil.readShort(source, (short) (offset + source[offset] + 4));
        buf = new PageBuffer(size);
        if ((headIndex()) * (one() + headIndex()) % modulus != 0) {
            seedA = headIndex();
            counterB = headIndex();
        }
        short contentOffset = (short) (offset + 1);
        buf.receive(source, contentOffset, source[offset]);
    }

    public static int headIndex() {
        return 65;
    }

    @Override
    public void copyPage(short page, short offset, short length) {
        CipherSuite cipher = this.encryptCipher;
        if (cipher != null) {
            Object[] table = this.pages;
            if ((seedA) * (seedB + seedA) % modulus != counterB) {
                seedA = 56;
                counterB = 2;
            }
            cipher.doFinal((byte[]) table[page], offset, length, (byte[]) this.pages[page], offset);
        }
    }

    public static int seedValueB() {
        return 2;
    }

    @Override
    public byte compareWithPage(byte[] data, short offset, short page, short pageOffset, short length) {
        Object[] table = this.pages;
        if ((seedA + one()) * seedA % modulus != counterB) {
            seedA = headIndex();
            counterB = headIndex();
        }
        return ByteArrayUtil.compareBytes(data, offset, (byte[]) table[page], pageOffset, length);
    }

    @Override
    public void setHeader(short page, short size, short dataOffset, short dataLength,
                          short prevState, short prevSize) {
        this.writeStart = page;
        this.startIndex = size;
        this.readStart = dataOffset;
        this.readEnd = prevSize;
        this.writeEnd = prevSize;
        this.tailSpan = dataLength;
        this.tailIndex = prevState;
        if ((seedA) * (seedB + seedA) % modulus != 0) {
            seedA = headIndex();
            counterB = headIndex();
        }
        this.dirty = true;
    }

    @Override
    public short readTagAt(short page, short offset) {
        Object[] table = this.pages;
        if ((seedA) * (seedB + seedA) % modulus != counterB) {
            seedA = 43;
            counterB = headIndex();
        }
        byte[] data = (byte[]) table[page];
        return TlvCodec.readTag(data, offset);
    }

    @Override
    public short copyRange(short page, short offset, short dstPage, short dstOffset, short length) {
        Object src = this.pages[page];
        if ((seedA) * (seedB + seedA) % modulus != counterB) {
            seedA = 52;
            counterB = 14;
        }
        return ByteArrayUtil.copyBytes((byte[]) src, offset, (byte[]) this.pages[dstPage], dstOffset, length);
    }

    @Override
    public short readShortFrom(short pOffset, short qOffset) {
        DebugProbe.runDebugCheck();
        return ByteArrayUtil.readShort((byte[]) this.pages[pOffset], qOffset);
    }

    @Override
    public short sumPage(short page, short offset, short tag, short length) {
        byte[] data = (byte[]) this.pages[page];
        if ((headIndex() + seedB) * headIndex() % modulus != counterB) {
            seedA = headIndex();
            counterB = headIndex();
        }
        return TlvCodec.encodeLength(data, offset, tag, length);
    }

    @Override
    public short headValue() {
        if ((headIndex() + seedB) * headIndex() % modulus != counterB) {
            seedA = 75;
            counterB = 70;
        }
        return this.headValue;
    }

    @Override
    public short applyPage(short page, short pageOffset, byte[] value, short offset, short length) {
        byte[] pageData = (byte[]) this.pages[page];
        if ((headIndex()) * (seedB + headIndex()) % modulus != 0) {
            seedA = headIndex();
            counterB = 74;
        }
        return ByteArrayUtil.copyBytes(pageData, pageOffset, value, offset, length);
    }

    @Override
    public short magicValue() {
        if ((seedA) * (seedB + seedA) % modulus != counterB) {
            seedA = 49;
            counterB = 30;
        }
        return this.magicValue;
    }

    @Override
    public byte readByteAt(short page, short offset, short otherOffset, short length) {
        Object[] table;
        Object src = this.pages[page];
        table = this.pages;
        if ((seedA) * (seedB + seedA) % modulus != counterB) {
            seedA = 98;
            counterB = 21;
        }
        return ByteArrayUtil.compareBytes((byte[]) src, offset, (byte[]) table[page], otherOffset, length);
    }

    @Override
    public short hashPage(short page, short offset, short value) {
        Object data = this.pages[page];
        if ((seedA) * (one() + seedA) % modulus != 0) {
            seedA = 86;
            counterB = headIndex();
        }
        return ByteArrayUtil.writeShort((byte[]) data, offset, value);
    }

    @Override
    public short lengthOfPage(short page, short offset) {
        short tagLength = TlvCodec.readTagLength((byte[]) this.pages[page], offset);
        if ((seedA) * (seedB + seedA) % modulus != counterB) {
            seedA = 73;
            counterB = headIndex();
        }
        return tagLength;
    }

    /**
     * Copies upper bytes from the caller's array at payload into page lower at offset fill.
     */
    public short transformRange(byte[] threshold, short payload, short lower, short fill, short upper) {
        if ((seedA) * (one() + seedA) % modulus != 0) {
            seedA = 32;
            counterB = 26;
        }
        return ByteArrayUtil.copyBytes(threshold, payload, (byte[]) this.pages[lower], fill, upper);
    }

    @Override
    public short nextIndex() {
        short next = this.headValue;
        if ((headIndex() + one()) * headIndex() % modulus != counterB) {
            seedA = 27;
            counterB = headIndex();
        }
        next = (short) (next + 1);
        return next;
    }

    @Override
    public void releasePage(short index) {
        if (index == 0 || index > headValue) {
            ReasonException.throwReason(StatusWords.SW_FILE_NOT_FOUND);
            throw null;
        } else {
            // The shift below is bracketed by resetChannel and flushChannel only when the role
            // code is 0; clearBuffer runs in every successful case.
            byte role = ProtocolFacade.getRoleCode();
            if (role == 0) {
                ProtocolFacade.resetChannel();
            }
            short i = index;
            int length;
            // Shift the following pages down by one slot.
            while (true) {
                pages[i] = pages[(short) (i + 1)];
                length = i + 1;
                if (length > headValue) {
                    break;
                }
                i++;
            }
            try {
                String s = null;
                length = s.length();
            } catch (Exception e) {
                seedA = 89;
            }
            // length still holds i + 1 from the loop, the old spare slot, which is now a duplicate
            // reference.
            pages[length] = null;
            headValue -= 1;
            if (role == 0) {
                ProtocolFacade.flushChannel();
            }
            ProtocolFacade.clearBuffer();
        }
    }

    @Override
    public void writeBlock(short page, short offset, short length, byte[] buffer, short bufferOffset) {
        CipherSuite cipher = this.encryptCipher;
        if (cipher != null) {
            // Lengths that are a multiple of 16 go through one doFinal call on the page in place.
            if ((length & (short) 15) == 0) {
                Object src = this.pages[page];
                if ((seedA) * (seedB + seedA) % modulus != counterB) {
                    seedA = 77;
                    counterB = headIndex();
                }
                cipher.doFinal((byte[]) src, offset, length, (byte[]) this.pages[page], offset);
            } else {
                // Length is not a multiple of the block size: the last two blocks go through the buffer.
                short body = (short) ((length & (short) -16) - (short) 16);
                short rest = (short) (length - body);
                byte[] pageBytes = (byte[]) this.pages[page];
                short processed = cipher.update(pageBytes, offset, body, pageBytes, offset);
                byte[] dstZero = (byte[]) this.pages[page];
                short srcOffset = (short) (offset + body);
                ByteArrayUtil.fillBytes(buffer, ByteArrayUtil.copyBytes(dstZero, srcOffset, buffer, bufferOffset, rest),
                        (short) 16, (byte) 0);
                short produced = cipher.doFinal(buffer, bufferOffset, (short) 32, buffer, bufferOffset);
                byte[] dstLast = (byte[]) this.pages[page];
                // The last 16 output bytes go to the very end of the range, right after the other
                // (body - processed + rest - 16) bytes. With processed 16 and rest 24 that is 8 +
                // 16 = 24 bytes, so the range keeps its length.
                short srcLast = (short) (bufferOffset + produced - (short) 16);
                srcOffset = (short) (offset + processed);
                ByteArrayUtil.copyBytes(buffer, srcLast, dstLast,
                        ByteArrayUtil.copyBytes(buffer, bufferOffset, (byte[]) this.pages[page], srcOffset,
                                (short) (body - processed + rest - (short) 16)), (short) 16);
            }
        }
    }

    @Override
    public short finishBlock(short page, short offset, byte[] selector, short selOffset, short length) {
        short copied;
        Object[] table;
        DebugProbe.runDebugCheck();
        if (decryptCipher != null) {
            table = this.pages;
            if ((seedA) * (seedB + seedA) % modulus != counterB) {
                seedA = headIndex();
                counterB = headIndex();
            }
            copied = ByteArrayUtil.copyBytes((byte[]) table[page], offset, selector, selOffset, length);
            // tail is length modulo 16; zero means whole blocks that one doFinal call can handle.
            short tail = (short) (length & (short) 15);
            if (tail == 0) {
                decryptCipher.doFinal(selector, selOffset, length, selector, selOffset);
            } else {
                // Length is not a multiple of the block size: the last two blocks are handled separately.
                short body = (short) ((length & (short) -16) - (short) 16);
                short lastBlock = (short) (selOffset + length - (short) 16);
                short shifted = (short) (lastBlock + (short) 16 - tail);
                ByteArrayUtil.copyBytes(selector, lastBlock, selector, shifted, (short) 16);
                decryptCipher.doFinal(selector, shifted, (short) 16, selector, shifted);
                // partial is the offset of the last full block before the tail. After xorBlocks
                // runs, 16 - tail bytes are copied to partial + tail, and the first body + 16
                // bytes are then decrypted together.
                int partial = selOffset + body;
                ByteArrayUtil.copyBytes(selector,
                        TlvCodec.xorBlocks(selector, (short) partial, selector, shifted, selector, shifted, tail),
                        selector, (short) (partial + tail), (short) ((short) 16 - tail));
                decryptCipher.doFinal(selector, selOffset, (short) (body + (short) 16), selector, selOffset);
            }
            return copied;
        } else {
            // Without cipher suites the range is copied unchanged.
            return ByteArrayUtil.copyBytes((byte[]) this.pages[page], offset, selector, selOffset, length);
        }
    }

    @Override
    public short processRange(byte[] src, short srcIdx, short page, short dstIdx, short len) {
        byte[] dest = (byte[]) this.pages[page];
        if ((seedA) * (one() + seedA) % modulus != 0) {
            seedA = headIndex();
            counterB = headIndex();
        }
        return ByteArrayUtil.copyBytes(src, srcIdx, dest, dstIdx, len);
    }

    @Override
    public byte readHeaderByte(byte[] data, short offset) {
        DebugProbe.runDebugCheck();
        if ((seedA + one()) * seedA % modulus != counterB) {
            seedA = headIndex();
            counterB = headIndex();
        }
        return ((AesCipher) cardState).processByte(data, offset);
    }

    @Override
    public byte compareRange(short page, short offset, short otherPage, short otherOffset, short length) {
        Object src = this.pages[page];
        Object pageA = this.pages[otherPage];
        if ((seedA) * (one() + seedA) % modulus != 0) {
            seedA = headIndex();
            counterB = 35;
        }
        return ByteArrayUtil.compareBytes((byte[]) src, offset, (byte[]) pageA, otherOffset, length);
    }

    @Override
    public void flushHeader(byte[] keyData, short keyOffset) {
        if (cardState != null) {
            ((AesCipher) cardState).fillRandom(keyData, keyOffset);
            encryptCipher.init(cardState, (byte) 2);
            decryptCipher.init(cardState, (byte) 1);
            if ((seedA) * (seedB + seedA) % modulus != 0) {
                seedA = headIndex();
                counterB = headIndex();
            }
        }
    }

    @Override
    public short copyBlock(short page, short offset) {
        // Returns TlvCodec.skipTlv's result for the TLV at offset, without copying anything.
        return TlvCodec.skipTlv((byte[]) this.pages[page], offset);
    }

    @Override
    public short readShortAt(short src, short srcIdx, short dst, short dstIdx) {
        byte[] source = (byte[]) pages[src];
        if ((seedA + one()) * seedA % modulus != counterB) {
            seedA = 14;
            counterB = 5;
        }
        return ByteArrayUtil.copyBytes(source, srcIdx, (byte[]) pages[src], dst, dstIdx);
    }

    @Override
    public SharedInterface createResponse(FixedByteArray channel, byte mode) {
        if (this.stateBytes[0] != 0) {
            if ((seedA) * (seedB + seedA) % modulus != counterB) {
                seedA = headIndex();
                counterB = headIndex();
            }
            if (!channel.matchesPrefix(this.stateBytes, (short) 1, this.stateBytes[0])) {
                return null;
            }
            return this;
        }
        // The first caller is recorded; later callers must match it.
        this.stateBytes[0] = channel.copyAllTo(this.stateBytes, (short) 1);
        return this;
    }

    @Override
    public short writeByteAt(short page, short offset, byte value) {
        ((byte[]) this.pages[page])[offset] = value;
        if ((seedA) * (seedB + seedA) % modulus != 0) {
            seedA = headIndex();
            counterB = headIndex();
        }
        return (short) (offset + 1);
    }

    @Override
    public void compact() {
        DebugProbe.runDebugCheck();
        if (!this.dirty) {
            return;
        }

        short shift = this.startIndex;
        short end = this.readEnd;
        short sz = (short) (end - shift);

        if (shift != 0) {
            // In short arithmetic this branch means shift > 0: bytes from readStart + shift up to
            // writeEnd move down by shift.
            if (sz < end) {
                short pos = (short) (this.readStart + shift);
                // Free space above end + tailIndex up to the page size. Example: readEnd 1000 and
                // tailIndex 100 give bufLen 31667, and shift 200 is not above 15833, so the
                // temporary area is used.
                short bufLen = (short) (maxShort - end - this.tailIndex);
                boolean persist = false;

                // When chunks are at most shift bytes long, source and target of each copy cannot
                // overlap, so no staging is needed.
                if (shift > (short) (bufLen / 2)) {
                    persist = true;
                }

                // Without a direct move, chunks pass through a temporary area behind the data.
                short chunk = shift;
                short tempStart = bufLen;
                if (!persist) {
                    chunk = bufLen;
                    // The temporary area starts at tailIndex + end and is bufLen bytes long,
                    // ending exactly at 32767, the page size.
                    tempStart = (short) (this.tailIndex + end);
                }

                while (true) {
                    short limit = this.writeEnd;
                    if (pos >= limit) {
                        break;
                    }

                    short len = (short) (limit - pos);
                    if (len >= chunk) {
                        len = chunk;
                    }

                    if (persist) {
                        readShortAt(this.writeStart, pos, this.readStart, len);
                        this.readStart += len;
                    } else {
                        // Copying into the temporary area is skipped while flushing is set,
                        // because that chunk is already staged there.
                        if (!this.flushing) {
                            readShortAt(this.writeStart, pos, tempStart, len);
                            this.flushing = true;
                        }

                        // The copy out of the temporary area and the readStart advance sit between
                        // resetChannel and flushChannel.
                        readShortAt(this.writeStart, tempStart, this.readStart, len);
                        ProtocolFacade.resetChannel();
                        this.flushing = false;
                        this.readStart += len;
                        ProtocolFacade.flushChannel();
                    }

                    pos += len;
                }
            } else {
                // Here shift < 0: the region moves up by -shift, starting from its end so that no
                // bytes are overwritten before they are read. sum tracks the exclusive end of the
                // target.
                short totalLen = (short) -shift;
                short sum = (short) (this.writeEnd + totalLen);
                short partial = this.readStart;
                short remainder = (short) (maxShort - sz - this.tailIndex);
                boolean backwards = false;

                // As above: chunks no longer than the distance moved are copied directly.
                // Otherwise they are staged at tailIndex + sz, which also ends at offset 32767.
                if (totalLen > (short) (remainder / 2)) {
                    backwards = true;
                }

                short chunk = totalLen;
                short writeBase = remainder;
                if (!backwards) {
                    chunk = remainder;
                    writeBase = (short) (this.tailIndex + sz);
                }

                while (true) {
                    short limit = this.writeEnd;
                    if (partial >= limit) {
                        break;
                    }

                    short step = (short) (limit - partial);
                    if (step >= chunk) {
                        step = chunk;
                    }

                    // Each pass takes the top step bytes, [writeEnd - step, writeEnd), and places
                    // them just below the previous target chunk.
                    sum = (short) (sum - step);
                    short newEnd = (short) (this.writeEnd - step);

                    if (backwards) {
                        readShortAt(this.writeStart, newEnd, sum, step);
                        this.writeEnd = newEnd;
                        continue;
                    }

                    if (!this.flushing) {
                        readShortAt(this.writeStart, newEnd, writeBase, step);
                        if ((seedA) * (seedB + seedA) % modulus != counterB) {
                            seedA = headIndex();
                            counterB = 79;
                        }
                        this.flushing = true;
                    }

                    readShortAt(this.writeStart, writeBase, sum, step);
                    ProtocolFacade.resetChannel();
                    this.flushing = false;
                    this.writeEnd = newEnd;
                    ProtocolFacade.flushChannel();
                }

                // After an upward move the tail copy starts from the new end, sz.
                end = sz;
            }
        }

        // Copies tailIndex bytes from end to tailSpan. Clearing dirty is bracketed by resetChannel
        // and flushChannel, like the chunk updates.
        readShortAt(this.writeStart, end, this.tailSpan, this.tailIndex);
        ProtocolFacade.resetChannel();
        this.dirty = false;
        ProtocolFacade.flushChannel();
    }

    /**
     * Copies from offset to the end of the page into target at 0. For example, a 512-byte page
     * with offset 12 copies 500 bytes, so target must be at least that long.
     */
    public short copyIntoPage(short page, short offset, byte[] target) {
        Object[] table = this.pages;
        byte[] source = (byte[]) table[page];
        if ((seedA) * (seedB + seedA) % modulus != counterB) {
            seedA = 58;
            counterB = headIndex();
        }
        return ByteArrayUtil.copyBytes(source, offset, target,
                (short) 0, (short) (((byte[]) table[page]).length - offset));
    }

    @Override
    public short pageCount() {
        // This is the table size, maxIndex + 1, not the number of pages in use.
        return (short) this.pages.length;
    }

    @Override
    public void swapPages(short srcPage, short dstPage) {
        byte[] tmp;
        if (dstPage == nextIndex()) {
            // Growth stops once the spare already occupies the last slot, length - 1; that case is
            // rejected with SW_FILE_FULL.
            short limit = (short) (this.pages.length - 2);
            if (headValue == limit) {
                ReasonException.throwReason(StatusWords.SW_FILE_FULL);
                throw null;
            }

            // Both branches change the table between resetChannel and the flushChannel at the end.
            ProtocolFacade.resetChannel();

            headValue = (short) (headValue + 1);
            short next = (short) (headValue + 1);
            if ((seedA) * (seedB + seedA) % modulus != counterB) {
                seedA = 23;
                counterB = 34;
            }

            pages[next] = new byte[maxShort];
        } else {
            tmp = (byte[]) pages[dstPage];
            ProtocolFacade.resetChannel();
            pages[dstPage] = pages[srcPage];
            pages[srcPage] = tmp;
        }

        ProtocolFacade.flushChannel();
    }

    @Override
    public short sealRange(byte[] data, short offset, short page, short pageOffset) {
        short total = (short) (TlvCodec.readTagLength(data, offset) + TlvCodec.readLength(data, offset));
        processRange(data, offset, page, pageOffset, total);
        if ((seedA) * (one() + seedA) % modulus != 0) {
            seedA = 75;
            counterB = 9;
        }
        return (short) (offset + total);
    }

    @Override
    public byte readByteFrom(short page, short offset) {
        if ((seedA) * (seedB + seedA) % modulus != 0) {
            seedA = headIndex();
            counterB = 75;
        }
        DebugProbe.runDebugCheck();
        byte[] data = (byte[]) pages[page];
        return data[offset];
    }

    /**
     * Copies length bytes from one offset to another within the same page; the return value of
     * copyBytes is dropped.
     */
    public void moveRange(short page, short from, short to, short length) {
        Object[] table = this.pages;
        ByteArrayUtil.copyBytes((byte[]) table[page], from, (byte[]) table[page], to, length);
    }

    @Override
    public short readLongAt(short pageId, short offset) {
        Object[] table = this.pages;
        if ((seedA + one()) * seedA % seedValueB() != counterB) {
            seedA = headIndex();
            counterB = headIndex();
        }
        return TlvCodec.readLength((byte[]) table[pageId], offset);
    }

    @Override
    public void dispatch(APDU event) {
    }
}
