/*
 * Byte source that can match a buffer slice, yield the next byte, report readiness and reset.
 */
package app.codec;

public interface StreamTransport
{
    boolean matches(byte[] buffer, short offset, byte length) throws ArrayIndexOutOfBoundsException, NullPointerException;
    byte nextByte();
    boolean isReady();
    void reset();
}
