package app.codec;

/** A command APDU as ChannelManager reads it. */
public interface CardDataSource {
    byte getCla();

    byte getIns();

    byte getP1();

    byte getP2();

    /** Number of data bytes, 0 when there are none. */
    int getLc();

    /** Expected response length, 0 when absent. */
    int getLe();

    /**
     * ApduRequest returns a fresh copy of the Lc data bytes.
     */
    byte[] getData();
}
