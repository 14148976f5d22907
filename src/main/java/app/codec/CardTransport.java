/*
 * Operations for moving bytes and 16-bit values through a channel, each addressed by an array, a
 * short offset and a short length. Every method except flushShort declares ISOException.
 */
package app.codec;

public interface CardTransport {
    void writeBlock(byte[] data, short offset, short length) throws ISOException;

    short readShort() throws ISOException;

    void writeRange(byte[] data, short offset, short length) throws ISOException;

    void writeShort(short value) throws ISOException;

    short readShortAt(byte[] data, short offset) throws ISOException;

    short readShortFrom(byte[] data, short offset) throws ISOException;

    void flushShort(short value);

    void writeTriple(short a, short b, short c) throws ISOException;

    short readCount(byte[] data, short offset) throws ISOException;

    void writeSegment(byte[] data, short offset, short length) throws ISOException;

    void writeFrame(byte[] data, short offset, short length) throws ISOException;

    short readLength(byte[] data, short offset) throws ISOException;

    short readTag(byte[] data, short offset) throws ISOException;

    void writeChunk(byte[] data, short offset, short length) throws ISOException;
}
