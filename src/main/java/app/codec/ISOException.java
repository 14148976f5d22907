package app.codec;

public class ISOException extends CardException
{
    public static final short ILLEGAL_VALUE = 1;
    public static final short UNINITIALIZED_KEY = 2;
    public static final short NO_SUCH_ALGORITHM = 3;
    public static final short NOT_INITIALIZED = 4;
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
