package app.codec;

public interface CardOperations {

    void setLevel(byte level);

    ApduResponse transmit(FixedByteArray command) throws ChannelException;

    FixedByteArray parse(byte[] response, short offset, byte length);

    void close();

    FixedByteArray transmitWithData(FixedByteArray command, AppletRecord apdu, byte[] callback, short result, byte responseType) throws ChannelException;

    void resetCard();

    AbstractApplet wrap(FixedByteArray command);

    FixedByteArray finish(FixedByteArray applet, AppletRecord record) throws ChannelException;

    ApduResponse unwrap(CardDataSource encoded) throws ChannelException;

    ApduResponse prepare(CardDataSource encoded);
}
