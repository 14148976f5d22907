/*
 * Declares the card contract: transmitting to an AID with or without an applet record and
 * parameter bytes, parsing bytes into a FixedByteArray, wrapping an AID as an applet, preparing
 * and unwrapping commands, and reset and close.
 */
package app.codec;

public interface CardOperations {

    void setLevel(byte level);

    ApduResponse transmit(FixedByteArray aid) throws ChannelException;

    FixedByteArray parse(byte[] data, short offset, byte length);

    void close();

    FixedByteArray transmitWithData(FixedByteArray aid, AppletRecord record, byte[] params, short offset, byte length) throws ChannelException;

    void resetCard();

    AbstractApplet wrap(FixedByteArray aid);

    FixedByteArray finish(FixedByteArray aid, AppletRecord record) throws ChannelException;

    ApduResponse unwrap(CardDataSource command) throws ChannelException;

    ApduResponse prepare(CardDataSource command);
}
