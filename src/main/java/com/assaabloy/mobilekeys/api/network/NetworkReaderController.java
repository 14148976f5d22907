package com.assaabloy.mobilekeys.api.network;

import android.net.Uri;

import com.assaabloy.mobilekeys.api.SeosResource;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;

import app.codec.SocketResource;

/** Opens a network reader: connects to it, answers its commands through a reader session, closes. */
public class NetworkReaderController {
    /** Opens the key's session for one reader. */
    public interface SessionSource {
        ReaderSession open(String readerId);
    }

    private final NetworkParameters parameters;
    private final SessionSource sessions;

    public NetworkReaderController(NetworkParameters parameters, SessionSource sessions) {
        this.parameters = parameters;
        this.sessions = sessions;
    }

    public NetworkParameters networkConfiguration() {
        return parameters;
    }

    public void openNetworkReader(final Uri uri) {
        // Runs on a new thread for each call and drops the result; concurrent calls open separate
        // connections.
        new Thread(() -> openNetworkReaderSynchronous(uri)).start();
    }

    /** @return true when the reader was reached and its commands were answered until it closed the connection */
    public boolean openNetworkReaderSynchronous(Uri uri) {
        SeosResource resource = new SocketResource(parameters, uri, 1048576);
        try {
            resource.open();
            ReaderSession session = null;
            try {
                ApduCommand command;
                while ((command = resource.read()) != null) {
                    // The session opens only on the first command, so a reader that sends nothing
                    // never opens one.
                    if (session == null) {
                        session = sessions.open(uri.toString());
                    }
                    resource.write(session.process(command));
                }
            } finally {
                // The session is closed before the socket resource.
                if (session != null) {
                    session.close();
                }
                resource.close();
            }
            // True even when the reader sent no command before ending the stream.
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
