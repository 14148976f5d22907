package app.codec;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;

/**
 * A connection to the software secure element of a {@link SeosFileSystemApplet}: the first selection of its
 * applet loads the stored pages and page key from the key store into it; APDUs go to the selected applet.
 */
public class SecureElementConnectionImpl implements SecureElementConnection {
    private final SeosFileSystemApplet applet;
    private final AppletKeyStore keyStore;
    private boolean sessionLoaded;
    private boolean open = true;

    public SecureElementConnectionImpl(SeosFileSystemApplet applet, AppletKeyStore keyStore) {
        this.applet = applet;
        this.keyStore = keyStore;
    }

    @Override
    public void select(byte[] aid, boolean nativeOs) throws IOException {
        // The AID length is cast to a byte, so AIDs longer than 127 bytes do not fit.
        FixedByteArray id = new FixedByteArray(aid, (short) 0, (byte) aid.length);
        // A null result means nothing answered to the AID, and no session is loaded.
        if (applet.card.transmit(id) == null) {
            throw new IOException("no selectable applet under the AID");
        }
        // Pages and page key are loaded once per connection, on the first select that succeeds;
        // later selects skip this.
        if (!sessionLoaded) {
            ((StorageApplet) applet.card.wrap(applet.aid)).setupSession(keyStore.getKeys(), applet.sessionKey);
            sessionLoaded = true;
        }
    }

    @Override
    public boolean isConnectionOpen() {
        return open;
    }

    @Override
    public void close() {
        // Marked closed first, so isConnectionOpen reports false even if closing the card throws.
        open = false;
        applet.card.close();
    }

    @Override
    public ApduResult send(ApduCommand command) {
        return new ApduResult(applet.card.unwrap(new ApduRequest(command.toBytes())).getBytes());
    }
}
