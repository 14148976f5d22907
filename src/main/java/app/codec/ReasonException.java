package app.codec;

public class ReasonException extends RuntimeException
{
    private byte[] reasonBytes;
        
    /**
     * Constructor for ReasonException which takes a short reason code as it's parameter.
     * @param reason the short value indicating a reason
     */
    public ReasonException(short reason)
    {
    	// The reason is held as two bytes.
    	reasonBytes = ProtocolFacade.allocateBytes((short) 2, (byte) 1);
        ByteArrayUtil.writeShort(reasonBytes, (short) 0, reason);
    }
    
    /**
     * This method throws a ReasonException for the specified reason
     * 
     * @param reason The short value indicating the reason.
     * @throws ReasonException the exception in question
     */
    public static void throwReason(short reason) throws ReasonException
    {
        throw new ReasonException(reason);
    }
    
    /**
     * Returns the short value for this exceptions reason
     * @return the reason for this exception
     */
    public short getReason()
    {
        return ByteArrayUtil.readShort(reasonBytes, (short) 0);
    }
        
    /**
     * Sets the short value for this exceptions reason
     * @param reason the new reason to set.
     */    
    public void setReason(short reason)
    {
    	// Writes the high byte at index 0 and the low byte at index 1, so 0x1234 becomes {0x12,
    	// 0x34}.
    	ByteArrayUtil.fillBytes(reasonBytes, (short) 0, (short) 1, (byte) (reason >>> 8));
    	ByteArrayUtil.fillBytes(reasonBytes, (short) 1, (short) 1, (byte) reason);
    }

}
