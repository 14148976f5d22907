package app.codec;

public interface StreamTransport
{
    boolean matches(byte[] b, short o, byte l) throws ArrayIndexOutOfBoundsException, NullPointerException;
    byte nextByte();
    boolean isReady();
    void reset();
}
