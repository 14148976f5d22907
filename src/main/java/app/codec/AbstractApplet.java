/*
 * Base for applet-style command handlers: subclasses implement dispatch, while receive, register
 * and isSelected hand this instance to CipherGateway, and the other hooks have do-nothing
 * defaults.
 */
package app.codec;

public abstract class AbstractApplet {

    /**
     * Ignores its arguments and passes SW_FUNC_NOT_SUPPORTED to ReasonException.throwReason.
     */
    public static void rejectUnsupported(byte[] buffer, short offset, byte length) throws ReasonException {
        ReasonException.throwReason(StatusWords.SW_FUNC_NOT_SUPPORTED);
    }

    public abstract void dispatch(APDU apdu) throws ReasonException;

    public final void receive(byte[] buffer, short offset, byte length) throws ChannelException {
        // Only lengths 5 through 16 inclusive go on to the gateway; for example, 4 or 17 fails
        // with REASON_1 first.
        if (length < 5 || length > 16)
            ChannelException.fail(ChannelException.REASON_1);

        CipherGateway.sendWithData(this, buffer, offset, length);
    }

    public boolean isSelectable() {
        return true;
    }

    public final void register() throws ChannelException {
        CipherGateway.writeRecord(this);
    }

    public final boolean isSelected() {
        return CipherGateway.verify(this);
    }

    public void onDeselect() {

    }

    public CipherResult createResponse(FixedByteArray fixedByteArray, byte mode) {
        return null;
    }
}
