/*
 * Stores endpoint data and runs key APDUs on a key applet held by CardOperations. The constructor
 * installs the applet. Every operation then opens a CardSession, which selects the applet by AID
 * before sending anything. clearAll, setEndpointInfo and getEndpointInfo each run one short
 * session through exchangeOnce, which turns a refused status word into SecureElementException.
 * transmit runs a whole command list in one session. The openSession methods hand out sessions
 * that the caller must close, because the listener hears of changes only when a changed session
 * closes.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementListener;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The vault over the software card: the key applet is installed on it under its AID, and every session selects
 * the applet and sends it APDUs. Commands that change the applet's contents (0x10, 0x14, 0x1A, 0x1C) tell the
 * listener once their session closes. The endpoint record is stored on the applet as: personalized, environment
 * code, then seos id, server, direct download URL and user name, each a length byte (0xFF for none) and UTF-8.
 */
public class CardKeyStorage implements KeyStorage {
    private static final int INS_GET_ENDPOINT = 0x18;
    private static final int INS_PUT_ENDPOINT = 0x1A;
    private static final int INS_CLEAR = 0x1C;

    private final CardOperations card;
    private final FixedByteArray aid;
    /**
     * Set after construction; if it is still unset, closing a changed session notifies no one.
     */
    private SecureElementListener listener;

    public CardKeyStorage(CardOperations card) {
        this.card = card;
        byte[] aidBytes = SeosConstants.getSeosAppletAid();
        this.aid = new FixedByteArray(aidBytes, (short) 0, (byte) aidBytes.length);
        // Install parameters are the AID prefixed by its length, e.g. a 9-byte AID gives 10 bytes
        // starting with 0x09.
        byte[] params = new byte[aidBytes.length + 1];
        params[0] = (byte) aidBytes.length;
        System.arraycopy(aidBytes, 0, params, 1, aidBytes.length);
        card.transmitWithData(aid, SeosApplet::install, params, (short) 0, (byte) params.length);
    }

    public void setListener(SecureElementListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearAll() {
        // A refusal surfaces as SecureElementException from exchangeOnce, not as a return value.
        exchangeOnce(new ApduCommand(Commands.CLA, INS_CLEAR, 0, 0, new byte[0]));
    }

    @Override
    public void setEndpointInfo(EndpointInfo info) {
        // A null info sends an empty record; getEndpointInfo maps an empty answer to null.
        exchangeOnce(new ApduCommand(Commands.CLA, INS_PUT_ENDPOINT, 0, 0, info == null ? new byte[0] : encode(info)));
    }

    @Override
    public EndpointInfo getEndpointInfo() {
        byte[] record = exchangeOnce(new ApduCommand(Commands.CLA, INS_GET_ENDPOINT, 0, 0, new byte[0])).getData();
        return record.length == 0 ? null : decode(record);
    }

    @Override
    public byte[] getReaderConfig() {
        return SeosConstants.getSeosAppletAid();
    }

    @Override
    public ReaderSession openReader(byte[] aid, boolean exclusive) {
        return openSession(aid, exclusive);
    }

    @Override
    public Session openSession(SessionParameters parameters) throws SessionException {
        // One CardSession backs the whole Session: each command's APDU goes through it, and
        // closing the Session closes it, which may notify the listener.
        final CardSession session = new CardSession();
        return new Session() {
            @Override
            public CommandResult execute(Command command) {
                return command.result(session.process(command.apdu()));
            }

            @Override
            public void close() {
                session.close();
            }
        };
    }

    @Override
    public ReaderSession openSession(byte[] aid, boolean exclusive) {
        // Ignores aid and exclusive; every session selects this storage's own applet.
        return new CardSession();
    }

    @Override
    public List<String> transmit(ApduCommandList commands) {
        List<String> responses = new ArrayList<>();
        CardSession session = new CardSession();
        // The finally closes the session even when a command throws, so changes already sent are
        // still reported.
        try {
            for (ApduCommand command : commands.getCommands()) {
                responses.add(session.process(command).toHexString());
            }
        } finally {
            session.close();
        }
        return responses;
    }

    /** Removes the endpoint and its keys from the applet at once. */
    @Override
    public SecureElementConnection.UninstallResult uninstall(AsynchronousUninstallParameters parameters) {
        // Reports OK once clearAll returns; a refused clear throws instead.
        clearAll();
        return SecureElementConnection.UninstallResult.OK;
    }

    /**
     * Selects the applet afresh and closes afterwards, so any change notification comes before
     * this method returns.
     */
    private ApduResult exchangeOnce(ApduCommand command) {
        CardSession session = new CardSession();
        try {
            ApduResult result = session.process(command);
            if (!result.isValidStatus()) {
                throw new SecureElementException("key applet refused 0x" + Integer.toHexString(result.statusWord()), (Throwable) null);
            }
            return result;
        } finally {
            session.close();
        }
    }

    /**
     * A length byte precedes each string, and 0xFF marks null. For example, personalized with
     * environment code 2, seos id "ab" and the rest null gives 01 02 02 61 62 FF FF FF.
     */
    static byte[] encode(EndpointInfo info) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(info.isPersonalized() ? 1 : 0);
        out.write(info.getEnvironmentCode());
        for (String text : new String[]{info.getSeosId(), info.getServer(), info.getDirectDownloadURL(), info.getUsername()}) {
            if (text == null) {
                out.write(0xFF);
            } else {
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                out.write(bytes.length);
                out.write(bytes, 0, bytes.length);
            }
        }
        return out.toByteArray();
    }

    static EndpointInfo decode(byte[] record) {
        String[] texts = new String[4];
        // Starts after the personalized flag and environment code, which are read directly at the
        // end.
        int at = 2;
        for (int i = 0; i < texts.length; i++) {
            // Masking with 0xFF keeps lengths of 128 to 254 positive. A 0xFF leaves the string
            // null and moves past only the length byte.
            int length = record[at++] & 0xFF;
            if (length != 0xFF) {
                texts[i] = new String(record, at, length, StandardCharsets.UTF_8);
                at += length;
            }
        }
        // The last four constructor arguments are always null.
        return new EndpointInfo(record[0] != 0, record[1], texts[0], texts[1], texts[2], texts[3], null, null, null, null);
    }

    /** A session with the key applet: selects it, then sends it APDUs. */
    private class CardSession implements ReaderSession {
        private boolean open = true;
        private boolean changed;

        CardSession() {
            // Selection happens on construction, so every session starts selected; a null answer
            // means the applet is absent.
            if (card.transmit(aid) == null) {
                throw new SecureElementException("key applet not installed", (Throwable) null);
            }
        }

        @Override
        public boolean isSessionOpen() {
            return open;
        }

        @Override
        public void close() {
            // Only the first close counts; a second close neither notifies again nor changes
            // state.
            if (open) {
                open = false;
                if (changed && listener != null) {
                    listener.onSecureElementChange();
                }
            }
        }

        @Override
        public ApduResult process(ApduCommand command) {
            byte[] bytes = command.toBytes();
            int ins = bytes[1];
            // Only the INS byte decides, not the answer's status, and once set the flag stays set
            // for the session.
            changed |= ins == 0x10 || ins == Commands.INS_ENABLE_DISABLE_ADF || ins == INS_PUT_ENDPOINT || ins == INS_CLEAR;
            // The command is re-parsed as an ApduRequest, so an APDU with a malformed length
            // throws IllegalArgumentException before it reaches the card.
            return new ApduResult(card.unwrap(new ApduRequest(bytes)).getBytes());
        }
    }
}
