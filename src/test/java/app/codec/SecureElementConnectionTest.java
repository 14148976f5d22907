/*
 * Robolectric tests of the two ways to obtain a secure element connection. The default connection
 * from ConnectionProvider is driven against the card it opens: a command with nothing selected, a
 * select of an AID with no applet, and a select of the library's applet AID, which fails in
 * session setup after the applet was already selected. The connection from ConnectionFactory fails
 * during construction.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureElementConnectionTest {
    /**
     * The applet AID comes from the library's constants.
     */
    private static final byte[] AID = SeosConstants.getSeosAppletAid();

    @Test
    public void defaultConnectionSendsApdusToTheStorageAppletAndStopsOnHiddenProbeNameWhenSelected() throws Exception {
        SecureElementConnection connection = ConnectionProvider.createDefaultConnection();
        assertTrue(connection.isConnectionOpen());
        // nothing is selected on the card yet
        assertEquals("6985", connection.send(ApduCommand.parseHexString("80CA0000")).toHexString());

        try {
            // An arbitrary five-byte AID with no applet installed; the select has to throw
            // IOException rather than return normally.
            connection.select(new byte[]{(byte) 0xA0, 0, 0, 0, 0x01}, false);
            fail("no applet under that AID");
        } catch (IOException expected) {
        }
        try {
            // the first selection loads the key store into the applet: setupSession looks up a DebugProbe
            // method by a hidden name
            connection.select(AID, false);
            fail("the probe method name decodes to nothing");
        } catch (Exception e) {
            // An exact class check, so a subclass or a wrapping exception would fail the test.
            assertEquals(NoSuchMethodException.class, e.getClass());
        }
        // the card had selected the storage applet before that
        assertEquals("9000", connection.send(ApduCommand.parseHexString("80CA0000")).toHexString());
        connection.close();
        assertFalse(connection.isConnectionOpen());
    }

    @Test
    public void storedConnectionStopsOnHiddenPreferencesMethodName() {
        try {
            // The null argument is never reached usefully; the reflective lookup fails first and
            // no connection is returned.
            new ConnectionFactory(RuntimeEnvironment.getApplication()).createConnection(null);
            fail("the Context method name decodes to nothing");
        } catch (Exception e) {
            assertEquals(NoSuchMethodException.class, e.getClass());
        }
    }
}
