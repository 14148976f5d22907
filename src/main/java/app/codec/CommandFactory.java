package app.codec;

/**
 * Creating responses is not supported; always signals status 0x6A81.
 */
public class CommandFactory
{
    public static CommandResponse createResponse(byte i, Object j, short k) { ReasonException.throwReason(StatusWords.SW_FUNC_NOT_SUPPORTED); return null; }
}
