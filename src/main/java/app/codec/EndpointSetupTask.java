package app.codec;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.mobilekeys.endpointApi.dto.AkeCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.CommandStatus;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;
import com.assaabloy.mobilekeys.endpointApi.dto.PollForMoreData;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupAcknowledge;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.util.SeosConstants;
import com.google.gson.Gson;

import decoding.MethodNameDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs endpoint setup with an invitation code, processing server commands until the setup completes.
 * <p>
 * Internally an invitation error is raised as a {@link SetupException}; command failures are raised as
 * {@link com.assaabloy.mobilekeys.api.internal.util.ApiException ApiException} with the specific
 * error code.
 */
public class EndpointSetupTask implements CommandProcessor {
    /** Logger instance. */
    private static final Logger LOG = LoggerFactory.getLogger(EndpointSetupTask.class);

    /** Reader session. */
    private ReaderSession readerSession;

    /** Requests kept until the server acknowledges them. */
    private final Queue<PendingRequest> pendingRequests;

    /** Environment. */
    private final Environment environment;

    /** Http client. */
    private final HttpClient httpClient;

    /** Callback handed to the result. */
    private final MobileKeysCallback callback;

    /** Invitation code. */
    private final String invitationCode;

    /** Endpoint context. */
    private final EndpointContext endpointContext;

    /** Settings store. */
    private final SettingsStore settings;

    /** Application properties. */
    private final ApplicationProperty[] applicationProperties;

    /** Reporter for setup events. */
    private final SetupEventReporter eventReporter;

    /**
     * Constructor.
     *
     * @param pendingRequests       Requests kept until the server acknowledges them.
     * @param environment           Environment.
     * @param httpClient            Http client.
     * @param invitationCode        Invitation code.
     * @param callback              Callback handed to the result.
     * @param endpointContext       Endpoint context.
     * @param analytics             Analytics sink.
     * @param settings              Settings store.
     * @param applicationProperties Application properties.
     */
    public EndpointSetupTask(
            final Queue<PendingRequest> pendingRequests,
            final Environment environment,
            final HttpClient httpClient,
            final String invitationCode,
            final MobileKeysCallback callback,
            final EndpointContext endpointContext,
            final AnalyticsSink analytics,
            final SettingsStore settings,
            final ApplicationProperty... applicationProperties
    ) {
        this.pendingRequests = pendingRequests;
        this.environment = environment;
        this.httpClient = httpClient;
        this.callback = callback;
        this.invitationCode = invitationCode;
        this.endpointContext = endpointContext;
        this.settings = settings;
        this.applicationProperties = applicationProperties;
        this.eventReporter = new SetupEventReporter(analytics);
    }

    /**
     * Starts the setup, or resends the pending request if one is queued.
     *
     * @return server response
     */
    private ApiResponse nextResponse() throws SetupException, NetworkException {
        if (pendingRequests.isEmpty()) {
            return requestSetup();
        } else {
            return sendPolledRequest();
        }
    }

    /**
     * Processes the setup result.
     *
     * @param response the response to process
     * @throws SetupException   setup exception
     * @throws NetworkException network exception
     */
    private ApiResponse processSetupResponse(final ApiResponse response) throws SetupException, NetworkException {
        final SetupCommand command = SetupCommandParser.parse(response.getBody());
        try {
            final SetupAcknowledge acknowledgeForServer = handleCommand(command);
            final ApiResponse result = sendRequest(buildRequestUrl(invitationCode, command.getCommandId()),
                    new Gson().toJson(acknowledgeForServer), HttpClient.Method.PUT);

            eventReporter.onCommand(command, result.getStatusCode());
            return result;

        } catch (ApiException e) {
            // Send acknowledgement for error
            final ApiResponse result = sendRequest(buildRequestUrl(invitationCode, command.getCommandId()),
                    new Gson().toJson(new SetupAcknowledge().withCommandStatus(CommandStatus.FAILED)),
                    HttpClient.Method.PUT);

            // Report the failed command
            eventReporter.onCommandResult(command, e.getErrorCode(), result.getStatusCode());

            // Throw new exception based on ApiException found
            throw new SetupException(e.getMessage(), e.getErrorCode());
        }
    }

    /**
     * Closes session.
     */
    private void closeSession() {
        if (null != readerSession && readerSession.isSessionOpen()) {
            readerSession.close();
        }
    }

    /**
     * Fetches endpoint info.
     *
     * @param keyStorage key storage
     * @return endpoint info, or {@code null} if it could not be fetched
     */
    private EndpointInfo fetchEndpointInfo(final KeyStorage keyStorage) {
        try {
            final EndpointInfoReader reader =
                    new EndpointInfoReader(keyStorage, settings, environment);
            return reader.validate();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Waits for the poll interval given by the command.
     *
     * @param command poll command
     */
    private void pausePoll(final SetupCommand command) {
        try {
            final long pollIntervalMillis = ((PollForMoreData) command).getPollIntervalMillis();
            // Thread method looked up by its encoded name
            final Method pause = Thread.class
                    .getMethod(MethodNameDecoder.decodeName("", (char) 235, (char) 255, (char) 3), long.class);
            try {
                pause.invoke(null, pollIntervalMillis);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (InterruptedException e) {
            // An interrupted pause polls sooner and keeps the interrupt for the caller.
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Builds invitation request url.
     *
     * @param invitationCode invitation code
     * @return url to contact with Hub for the invitation
     */
    private String buildSetupUrl(final String invitationCode) {
        return MessageFormatter.formatLine(getBaseUrl(), invitationCode);
    }

    /**
     * Handles AKE command by communicating with TSM using commands provided.
     *
     * @param akeCommand AKE command
     * @return acknowledge result
     */
    private SetupAcknowledge handleAke(final AkeCommand akeCommand) {
        if (null == readerSession || !readerSession.isSessionOpen()) {
            readerSession = endpointContext.getKeyStorage()
                    .openSession(SeosConstants.getSeosAppletAid(), false);
        }

        final List<String> commandApduList = akeCommand.getCommands();

        final List<String> responseApduList = new ArrayList<String>();

        for (String commandApdu : commandApduList) {
            final ApduCommand command =
                    ApduCommand.parseHexString(commandApdu);

            final ApduResult response = readerSession.process(command);

            if (!response.isValidStatus()) {
                throw new ApiException(InternalErrorCode.SECURE_ELEMENT_ERROR);
            }

            responseApduList.add(response.toHexString());
        }

        if (!akeCommand.isKeepSession()) {
            closeSession();
        }

        final SetupAcknowledge acknowledge = new SetupAcknowledge();
        acknowledge.setCommandStatus(CommandStatus.OK);
        acknowledge.setResponseApdus(responseApduList);

        return acknowledge;
    }

    /**
     * Get base url.
     *
     * @return Base url
     */
    private String getBaseUrl() {
        return environment.url();
    }

    /**
     * Builds request URL.
     *
     * @param invitationCode invitation code
     * @param commandId      command id to use if any
     * @return full URL including base url, invitation code, command id (if any) and endpoint name
     */
    private String buildRequestUrl(final String invitationCode, final String commandId) {
        return MessageFormatter.formatOptionalTail(getBaseUrl(), invitationCode, commandId, endpointContext.getSettings().getEndpointName());
    }

    /**
     * Resends the queued request.
     *
     * @return server response
     * @throws NetworkException Network exception
     */
    private ApiResponse sendPolledRequest() throws NetworkException {
        final PendingRequest request = pendingRequests.poll();
        return sendRequest(request.getUrl(), request.getBody(), request.getMethod());
    }

    /**
     * Invitation request.
     *
     * @return API response to invitation request
     * @throws NetworkException Network exception
     * @throws SetupException   Setup exception
     */
    private ApiResponse requestSetup() throws NetworkException, SetupException {
        if (null == endpointContext.getSettings().getEndpointName()) {
            endpointContext.getSettings().createEndpointName();
        }

        final Map<EndpointApiProperty, String> properties =
                EndpointPropertiesBuilder.buildProperties(endpointContext, applicationProperties);

        final String url = buildSetupUrl(invitationCode);
        final String body = new Gson().toJson(properties);

        final ApiResponse response = httpClient.fetchWithBody(url, body, HttpClient.Method.POST);

        eventReporter.onStatus(response.getStatusCode());

        if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND
                || response.getStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
            final SetupException exception = new SetupException(
                    StringDecoder.decodeAndIntern("", (char) 80, (char) 166, (char) 1),
                    InternalErrorCode.UNKNOWN_INVITATION_CODE);
            eventReporter.onError(response.getStatusCode(), SetupException.getCode(exception));
            throw exception;
        }

        return response;
    }

    /**
     * Handles a command from the hub.
     *
     * @param command command from hub
     * @return acknowledge result
     */
    private SetupAcknowledge handleCommand(final SetupCommand command) {
        switch (command.getCommandType()) {
            case POLL:
                // Sleeps then continues (always return on POLL)
                pausePoll(command);
                return new SetupAcknowledge().withCommandStatus(CommandStatus.OK);   // Send empty OK acknowledgement to server
            case AKE:
                return handleAke((AkeCommand) command);
            default:
                throw new IllegalArgumentException(
                        StringDecoder.decodeWithGuard("", (char) 104, (char) 3) + command.getCommandType());
        }
    }

    /**
     * Sends request and stores it.
     *
     * @param url        Url
     * @param body       Body
     * @param httpMethod Http method
     * @return Api response
     * @throws NetworkException Network exception
     */
    private ApiResponse sendRequest(final String url, final String body, final HttpClient.Method httpMethod)
            throws NetworkException {
        final PendingRequest request = new PendingRequest(url, body, httpMethod);

        pendingRequests.add(request);

        final ApiResponse response = httpClient.fetchWithBody(url, body, httpMethod);

        // The stored request has been sent, thus clear the pending requests.
        pendingRequests.clear();

        return response;
    }

    /**
     * Main {@code SetupTask} flow execution.
     *
     * @return result for the callback, with the error if setup failed
     */
    @Override
    public FragmentSource execute() {
        try {
            ApiResponse response = nextResponse();

            while (response.isSuccess() && response.hasBody()) {
                response = processSetupResponse(response);
            }

            if (response.isSuccess()) {
                final EndpointInfo endpointInfo = fetchEndpointInfo(endpointContext.getKeyStorage());

                if (endpointInfo != null) {
                    eventReporter.onServer(endpointInfo.getServer());

                    settings.saveLastSync(endpointInfo.getSeosId(), System.currentTimeMillis());
                    settings.setUserId(endpointInfo.getUsername());
                }

                eventReporter.onComplete();

                return new CallbackResult(callback);
            } else {
                // Not success because of Api error. Extract status code and body of response and deliver as exception.
                final ApiException ex = new ApiException(InternalErrorCode.fromStatusCode(response.getStatusCode()),
                        StringDecoder.decodeAndIntern("", (char) 140, (char) 67, (char) 1) + response.getStatusCode()
                                + StringDecoder.decodeWithGuard("", (char) 173, (char) 2) + response.getBody());

                eventReporter.onException(ex);

                return new CallbackResult(callback, ex);
            }
        } catch (NetworkException ne) {
            closeSession();

            final ApiException ex = new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, ne);

            eventReporter.onException(ex);

            return new CallbackResult(callback, ex);
        } catch (SetupException se) {
            closeSession();

            final ApiException ex = new ApiException(SetupException.getCode(se), se);

            eventReporter.onException(ex);

            return new CallbackResult(callback, ex);
        } finally {
            closeSession();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Setup Exception.
     */
    public static class SetupException extends Exception {
        /** Error code. */
        private final InternalErrorCode code;

        /**
         * Constructor.
         *
         * @param message Message
         * @param code    Code
         */
        public SetupException(final String message, final InternalErrorCode code) {
            super(message);
            this.code = code;
        }

        /**
         * Returns the error code of the exception.
         *
         * @param ex exception
         * @return error code
         */
        public static InternalErrorCode getCode(final SetupException ex) {
            return ex.code;
        }
    }
}
