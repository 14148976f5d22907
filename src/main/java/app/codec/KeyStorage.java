package app.codec;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;

import java.util.List;

/** The secure element that holds the endpoint and its keys (the vault). */
public interface KeyStorage {
    /** Removes the endpoint and every key. */
    void clearAll();

    /** Stores the endpoint record; null removes it. */
    void setEndpointInfo(EndpointInfo endpointInfo);

    /** The stored endpoint record, or null when there is none. */
    EndpointInfo getEndpointInfo();

    /** The AID a reader's session opens. */
    byte[] getReaderConfig();

    ReaderSession openReader(byte[] aid, boolean exclusive);

    /**
     * Declares the checked SessionException; the AID overload declares none.
     */
    Session openSession(SessionParameters parameters) throws SessionException;

    /**
     * Same parameters as openReader, with no checked exception.
     */
    ReaderSession openSession(byte[] aid, boolean exclusive);

    /** Sends the server's APDUs to the key applet and answers their responses (hex). */
    List<String> transmit(ApduCommandList commands);

    SecureElementConnection.UninstallResult uninstall(AsynchronousUninstallParameters parameters);
}
