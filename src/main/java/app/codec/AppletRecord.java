package app.codec;

/** Installs an applet: creates it from the install parameters and registers it. */
public interface AppletRecord {
    /**
     * The length is a signed byte; CardKeyStorage passes the AID length plus one.
     */
    void processInput(byte[] params, short offset, byte length);
}
