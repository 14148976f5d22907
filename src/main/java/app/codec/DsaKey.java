/*
 * Reads and writes DSA parameters through byte buffers; setters take buffer, offset and length,
 * while getters write at an offset and return a short.
 */
package app.codec;

public interface DsaKey {

    void setQ(final byte[] buffer, final short offset, final short length) throws ISOException;

    void setP(final byte[] buffer, final short offset, final short length) throws ISOException;

    short getQ(final byte[] buffer, final short offset) throws ISOException;

    short getG(final byte[] buffer, final short offset) throws ISOException;

    short getP(byte[] buffer, short offset) throws ISOException;

    void update(final byte[] buffer, final short offset, final short length) throws ISOException;
}
