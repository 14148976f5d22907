package app.codec;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureElementSession implements ReaderSession {

    private final SecureElementConnection connection;

    private static final Logger LOG = LoggerFactory.getLogger(SecureElementSession.class);
    private boolean open;

    public SecureElementSession(SecureElementConnection smartcard, byte[] appletIdBytes, boolean nativeOs) throws IOException {
        this.connection = smartcard;
        connection.select(appletIdBytes, nativeOs);
        open = true;
    }

    private void ensureOpen() {
        if (!isSessionOpen()) {
            throw new IllegalStateException(StringDecoder.decodeAndIntern("", '\u00d4', '5', '\u0002'));
        }
    }

    @Override
    public void close() {
        if (open) {
            if (connection.isConnectionOpen()) {
                connection.close();
            }
            open = false;
        }
    }

    @Override
    public boolean isSessionOpen() {
        return open && connection.isConnectionOpen();
    }

    @Override
    public ApduResult process(ApduCommand apduCommand) {
        ensureOpen();

        try {
            return connection.send(apduCommand);
        } catch (Exception e) {
            return new ApduResult(StatusWord.UNKNOWN.toBytes());
        }
    }
}
