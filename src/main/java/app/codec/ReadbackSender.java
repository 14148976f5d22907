package app.codec;

import com.assaabloy.mobilekeys.api.MobileKey;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends readback reports for all stored keys that have a readback URL.
 */
public class ReadbackSender {

    private static final Logger LOG = LoggerFactory.getLogger(ReadbackSender.class);
    private final KeyStorage m_keyStorage;

    public ReadbackSender(KeyStorage keyStorage) {
        this.m_keyStorage = keyStorage;
    }

    public synchronized void flushReadbacks()
    {
        try
        {
            List<MobileKey> keys = new AdfKeyLister(m_keyStorage).getKeys();
            sendReadbacks(keys);
        }
        catch (Exception e)
        {
            LOG.warn(String.valueOf(e), e);
        }
    }

    private void sendReadbacks(final List<MobileKey> keys) {
        for (MobileKey key : keys) {
            try {
                String readbackUrl = key.getReadbackURL();

                if (readbackUrl != null && readbackUrl.length() > 0) {
                    new ReadbackRequest(m_keyStorage, key.getExternalId(), key.getIdentifier().value()).send(readbackUrl);
                }
            } catch (Exception e) {
                // Exception in readback, continue with the next one.
                new StringBuilder(StringDecoder.decode("", 'Y', '\u0003')).append(key.getIdentifier().value());
            }
        }
    }

}
