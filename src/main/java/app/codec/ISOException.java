package app.codec;

public class ISOException extends CardException
{
    public static final short ILLEGAL_VALUE = 1;
    public static final short INSUFFICIENT_RESOURCE = 2;
    public static final short SW_ONE = 3;
    public static final short STATUS_FOUR = 4;
    public static final short ILLEGAL_USE = 5; 
    
    /**
     * Constructor for ISOException which takes a short reason code as it's parameter.
     * @param reason the short value indicating a reason
     */
    public ISOException(short reason)
    {
        super(reason);
    }
    
    /**
     * Throws an ISOException of the specified reason
     * @param reason the short reason for this exception
     */
    public static void throwIt(short reason)
    {
    	// Always throws, so calls to it never return normally.
    	throw new ISOException(reason);
    }
}
