package app.codec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.assaabloy.mobilekeys.api.R;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.network.NetworkReaderController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkReaderTest {
    private final NetworkReaderController network = new NetworkReaderController(new NetworkParameters(2000, 2000), id -> {
        throw new AssertionError("no command reaches the session");
    });

    private static Socket accept(ServerSocket server, int timeoutMs) throws Exception {
        server.setSoTimeout(timeoutMs);
        try {
            return server.accept();
        } catch (SocketTimeoutException e) {
            return null;
        }
    }

    @Test
    public void networkReaderIsReachedOverTcpThenStopsAtTheHiddenSocketMethodNames() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            String url = "tcp://127.0.0.1:" + server.getLocalPort() + "/reader";
            BleFixtures.connection(BleFixtures.config(BluetoothMode.CENTRAL, true), network).openNetworkReader(url);
            try (Socket reader = accept(server, 3000)) {
                assertNotNull(reader);
            }

            // SocketResource:71 looks up the socket's input stream method by a hidden name: NoSuchMethodException
            AtomicBoolean opened = new AtomicBoolean(true);
            Thread client = new Thread(() -> opened.set(network.openNetworkReaderSynchronous(Uri.parse(url))));
            client.start();
            try (Socket reader = accept(server, 3000)) {
                assertNotNull(reader);
                client.join(3000);
            }
            assertFalse(opened.get());
        }
    }

    @Test
    public void controllerBuiltReaderUriLacksItsHiddenSeparatorSoNoConnectionIsMade() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // BleOpeningController:126 joins the scheme, a hidden separator and the reader's address
            String uri = BleFixtures.app().getString(R.string.networkreaderscheme)
                    + StringDecoder.decodeAndIntern("", '-', '\u00f2', '\u0003') + "127.0.0.1:" + server.getLocalPort();
            assertFalse(network.openNetworkReaderSynchronous(Uri.parse(uri)));
            assertNull(accept(server, 200));
        }
    }
}
