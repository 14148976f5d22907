package app.codec;

/**
 * Holds 5 to 16 bytes copied from a source buffer, and offers copying out plus whole, prefix and
 * five-byte header comparisons against other buffers or instances.
 */
public class FixedByteArray
{
    public byte[] data;

    public final byte copyAllTo(byte[] dest, short destOff)
        throws NullPointerException, ArrayIndexOutOfBoundsException, SecurityException
    {
        ByteArrayUtil.copyBytesChecked(data, (short) 0, dest, destOff, (short) data.length);
        // The length fits in a byte because the constructor caps it at 16.
        return (byte) data.length;
    }

    public final byte copyTo(short srcOff, byte[] dest, short destOff, byte len)
        throws NullPointerException, ArrayIndexOutOfBoundsException, SecurityException
    {
        short count = (short) len;
        // A length of zero means the rest of the stored bytes from srcOff; with 10 stored bytes
        // and srcOff 3, seven bytes are copied and 7 is returned.
        if (len == 0)
        {
            count = (short) (data.length - srcOff);
        }
        ByteArrayUtil.copyBytesChecked(data, srcOff, dest, destOff, count);
        return (byte) count;
    }

    @Override
    public final boolean equals(Object obj) throws SecurityException
    {
        if (obj != null && obj instanceof FixedByteArray)
        {
            FixedByteArray other = (FixedByteArray) obj;
            // The length check comes first, so compareBytes is not run over a range the other
            // array lacks.
            return other.data.length == data.length
                && ByteArrayUtil.compareBytes(other.data, (short) 0, data, (short) 0, (short) data.length) == 0;
        }
        return false;
    }

    public final boolean matchesPrefix(byte[] src, short srcOff, byte len)
        throws ArrayIndexOutOfBoundsException, SecurityException
    {
        // Requires len to equal the stored length, so a shorter matching prefix returns false.
        return (len == data.length)
            && ByteArrayUtil.compareBytes(src, srcOff, data, (short) 0, (short) len) == 0;
    }

    public final boolean sameHeader(FixedByteArray rhs) throws SecurityException
    {
        if (rhs == null)
        {
            return false;
        }
        // When both were built by the constructor, each holds at least five bytes, so this range
        // exists.
        return ByteArrayUtil.compareBytes(data, (short) 0, rhs.data, (short) 0, (short) 5) == 0;
    }

    public final boolean startsWithPrefix(byte[] src, short srcOff, byte len)
        throws ArrayIndexOutOfBoundsException, SecurityException
    {
        // A prefix longer than the stored bytes can't match; any length up to it is compared
        // against the start of the stored bytes.
        if (len > data.length)
        {
            return false;
        }
        return ByteArrayUtil.compareBytes(src, srcOff, data, (short) 0, (short) len) == 0;
    }

    public FixedByteArray(byte[] src, short srcOff, byte len)
        throws ChannelException, NullPointerException, ArrayIndexOutOfBoundsException, SecurityException
    {
        // Lengths outside 5 to 16 fail with reason 1 before any array is allocated.
        if (len < 5 || len > 16)
        {
            ChannelException.fail((short) 1);
        }
        data = new byte[len];
        ByteArrayUtil.copyBytesChecked(src, srcOff, data, (short) 0, (short) len);
    }
}
