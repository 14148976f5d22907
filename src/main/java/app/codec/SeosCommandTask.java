/*
 * Runs the secure-element command protocol on top of AbstractTransactionTask. Each response body
 * is parsed from JSON into a command and its progress is reported. A JSON acknowledgement is then
 * built for a reply URI derived from the app id, device id, command id and stored endpoint name.
 * Poll commands wait the requested interval and acknowledge with no APDUs; other commands send
 * their APDUs to key storage and return its responses, and uninstall commands take an extra step.
 * On success the last-sync time is saved, and issue, update and revoke commands also emit an
 * analytics event.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.endpointApi.dto.CommandStatus;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosAcknowledgement;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommandType;
import com.google.gson.Gson;

import gggggg.MethodNameDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public abstract class SeosCommandTask extends AbstractTransactionTask {

    private final SettingsStore storage;
    public final String appId;
    public final String deviceId;
    private final KeyStorage secureElement;
    /**
     * Analytics sink, used only by sendFollowUp.
     */
    private final AnalyticsSink commandSender;

    public SeosCommandTask(String appId, String deviceId, SettingsStore storage, HttpClient connection, KeyStorage secureElement,
            MobileKeysCallback callback, AnalyticsSink commandSender) {
        super(connection, callback);
        this.appId = appId;
        this.deviceId = deviceId;
        this.storage = storage;
        this.secureElement = secureElement;
        this.commandSender = commandSender;
    }

    @Override
    public abstract ApiResponse executeRequest(HttpClient connection) throws NetworkException;

    public String getAppId() {
        return appId;
    }

    public String getKeyId() {
        return storage.getEndpointName();
    }

    public String getDeviceId() {
        return deviceId;
    }

    private String acknowledgementUri(String suffix) {
        // The endpoint name is read from storage on each call, so a changed name shows up in every
        // later reply URI.
        return MessageFormatter.formatOptionalSuffix(appId, deviceId, suffix, storage.getEndpointName());
    }

    private void sendFollowUp(SeosCommandType type) {
        // Only these three types produce an event; other types that reach this method, such as
        // uninstall, send nothing.
        switch (type) {
            case ISSUE:
                commandSender.trackEvent(new CounterEvent());
                break;
            case UPDATE:
                commandSender.trackEvent(new UpdateEvent());
                break;
            case REVOKE:
                commandSender.trackEvent(new NegativeOneEvent());
                break;

            default:
                break;
        }
    }

    // Invokes the Thread method looked up by name with the given delay; an interrupt ends the wait quietly.
    private void sleepFor(long millis) {
        try {
            // The method name is decoded at run time and looked up as a public Thread method that
            // takes a single long.
            Method method = Thread.class
                    .getMethod(MethodNameDecoder.decodeMethodName("", (char) 0x93, (char) 0x05), long.class);
            Object[] args = {millis};
            try {
                try {
                    // The method is invoked statically with a null receiver, and an
                    // InvocationTargetException is unwrapped so that its real cause reaches the
                    // catches below.
                    method.invoke(null, args);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (InterruptedException e) {
                // After an interrupt, parseCommand still goes on to acknowledge the poll as usual.
                return;
            }
        } catch (Throwable undeclared) {
            // Any other failure, including lookup and access errors, escapes unchecked through
            // sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void onCompleted() {
        // Records the current wall-clock time for this device id; execute calls this only after
        // the whole exchange has succeeded.
        storage.saveLastSync(this.deviceId, System.currentTimeMillis());
    }

    @Override
    public CommandReply parseCommand(String body) throws CommandException {
        SeosCommand cmd = new Gson().fromJson(body, SeosCommand.class);
        SeosCommandType commandType = cmd.getSeosCommandType();

        // Progress is reported before the command is acted on, and for every command type, polls
        // included.
        notifyProgress(ProgressType.fromCommandType(commandType));

        String replyUri = this.acknowledgementUri(cmd.getCommandId());

        if (commandType == SeosCommandType.POLL) {
            // The wait length comes from the command itself, so a poll carrying 2000 blocks this
            // thread about two seconds before the acknowledgement is returned.
            sleepFor(cmd.getPollIntervalMillis());
            SeosAcknowledgement acknowledgement = new SeosAcknowledgement().withCommandStatus(CommandStatus.OK)
                    .withResponseApdus(Collections.emptyList());

            return new CommandReply(new Gson().toJson(acknowledgement), replyUri);
        } else {
            // The command's APDUs are parsed into one list and transmitted together, and the
            // response APDUs that come back go into the acknowledgement.
            ApduCommandList commands = ApduCommandList.parse(cmd.getSnmpApdus());

            List<String> responseApdus = secureElement.transmit(commands);

            SeosAcknowledgement acknowledgement = new SeosAcknowledgement().withCommandStatus(CommandStatus.OK)
                    .withResponseApdus(responseApdus);
            if (commandType == SeosCommandType.UNINSTALL) {
                // The uninstall call receives the reply URI and the JSON of the OK acknowledgement
                // as its asynchronous parameters.
                SecureElementConnection.UninstallResult result = this.secureElement.uninstall(new AsynchronousUninstallParameters(replyUri,
                        new Gson().toJson(acknowledgement)));
                if (result == SecureElementConnection.UninstallResult.ASYNCHRONOUS) {
                    // An asynchronous result aborts the exchange with a CommandException whose
                    // error code is null, so execute reports a failed result instead of sending a
                    // reply.
                    throw new CommandException(StringDecoder.decodeAndIntern("", (char) 0xb4,
                            (char) 0x8e, (char) 0x02), null);
                }
                if (result != SecureElementConnection.UninstallResult.OK) {
                    // Any other non-OK outcome still sends the reply, marked FAILED, with the
                    // response APDUs kept.
                    acknowledgement.setCommandStatus(CommandStatus.FAILED);
                }
            }
            this.sendFollowUp(commandType);

            return new CommandReply(new Gson().toJson(acknowledgement), replyUri);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape undeclared; the RuntimeException
        // return type is never reached but lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
