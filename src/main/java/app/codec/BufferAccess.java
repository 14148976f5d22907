/*
 * Declares the storage applet's shared interface. Because it extends SharedInterface, another
 * applet can call it. Every page index, offset and length is a short. Several methods pair a byte
 * array and its offset with a page and an offset in that page.
 */
package app.codec;

/** The storage applet's shared interface: page access, TLV reads, page encryption and compaction. */
public interface BufferAccess extends SharedInterface {
    void copyPage(short page, short offset, short length);
    byte compareWithPage(byte[] data, short offset, short page, short pageOffset, short length);
    void setHeader(short page, short size, short dataOffset, short dataLength, short prevState, short prevSize);
    short readTagAt(short page, short offset);
    short copyRange(short page, short offset, short dstPage, short dstOffset, short length);
    short readShortFrom(short pOffset, short qOffset);
    short sumPage(short page, short offset, short tag, short length);
    short headValue();
    /**
     * Page comes first here, then the array. processRange and sealRange take the array first, so
     * check the argument order when calling either kind.
     */
    short applyPage(short page, short pageOffset, byte[] value, short offset, short length);
    short magicValue();
    byte readByteAt(short page, short offset, short otherOffset, short length);
    short hashPage(short page, short offset, short value);
    short lengthOfPage(short page, short offset);
    short nextIndex();
    void releasePage(short index);
    void writeBlock(short page, short offset, short length, byte[] buffer, short bufferOffset);
    short finishBlock(short page, short offset, byte[] selector, short selOffset, short length);
    short processRange(byte[] src, short srcIdx, short page, short dstIdx, short len);
    byte readHeaderByte(byte[] data, short offset);
    byte compareRange(short page, short offset, short otherPage, short otherOffset, short length);
    void flushHeader(byte[] keyData, short keyOffset);
    short copyBlock(short page, short offset);
    /**
     * Takes two pairs of positions, unlike readShortFrom, which takes only two shorts.
     */
    short readShortAt(short src, short srcIdx, short dst, short dstIdx);
    short writeByteAt(short page, short offset, byte value);
    void compact();
    short pageCount();
    void swapPages(short srcPage, short dstPage);
    short sealRange(byte[] data, short offset, short page, short pageOffset);
    byte readByteFrom(short page, short offset);
    short readLongAt(short pageId, short offset);
}
