/*
 * The endpoint's key operations. Server round trips (startup, setup, update, unregister) report
 * through a MobileKeysCallback. Key and endpoint queries, OTP generation and session opening
 * return directly and may throw MobileKeysException.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;

import java.util.List;

/** The keys of this endpoint: setup, sync, update and unregister with the server, and the keys on the secure element. */
public interface MobileKeys {
    /** Parameters of the secure element's administration session. */
    SessionParameters ADMIN_SESSION_PARAMS = new SessionParameters(true);

    void activateKey(MobileKey mobileKey) throws MobileKeysException;

    void deactivateKey(MobileKey mobileKey) throws MobileKeysException;

    void addListener(MobileKeysListener listener);

    void removeListener(MobileKeysListener listener);

    void applicationStartup(MobileKeysCallback callback, ApplicationProperty... props);

    /**
     * Takes application properties and an AKE key together; the overload below takes only
     * properties.
     */
    void endpointSetup(MobileKeysCallback callback, String invitationCode, EndpointSetupConfiguration setupConfiguration);

    void endpointSetup(MobileKeysCallback callback, String invitationCode, ApplicationProperty... props);

    void endpointUpdate(MobileKeysCallback callback);

    void unregisterEndpoint(MobileKeysCallback callback);

    String generateOtp(MobileKey mobileKey) throws MobileKeysException;

    long getOtpCounter(MobileKey mobileKey) throws MobileKeysException;

    EndpointInfo getEndpointInfo() throws MobileKeysException;

    boolean isEndpointSetupComplete() throws MobileKeysException;

    List<MobileKey> listMobileKeys() throws MobileKeysException;

    ReaderSession openReaderSession() throws MobileKeysException;

    /**
     * Takes the session parameters from the caller; ADMIN_SESSION_PARAMS above is one such value.
     */
    Session openSeosAccessApiSession(SessionParameters parameters) throws MobileKeysException;
}
