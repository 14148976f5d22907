/*
 * Drives a request-and-reply loop against an HTTP endpoint and reports the outcome through a
 * CallbackResult. Subclasses supply the opening request and the parser that turns each response
 * body into a reply. execute keeps sending each reply with PUT to the URI it names until a
 * response fails or comes back without a body. It calls onCompleted only when the final response
 * succeeded, and notifyProgress lets parsing code report steps to callbacks that accept progress.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

/**
 * Runs a command exchange with the endpoint: sends the first request, answers every command the endpoint returns
 * and reports the outcome as a result for the callback. Network and command failures are turned into failed
 * results instead of being thrown.
 */
public abstract class AbstractTransactionTask implements CommandProcessor {

    private final HttpClient connection;
    private final MobileKeysCallback callback;

    public AbstractTransactionTask(HttpClient connection, MobileKeysCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    public abstract ApiResponse executeRequest(HttpClient connection) throws NetworkException;

    public abstract CommandReply parseCommand(String body) throws CommandException;

    /**
     * Carries the error code that execute copies into the ApiException of a failed result.
     */
    public static class CommandException extends Exception {
        private final InternalErrorCode errorCode;

        public CommandException(String message, InternalErrorCode errorCode) {
            super(message);
            this.errorCode = errorCode;
        }

        public InternalErrorCode getErrorCode() {
            return errorCode;
        }
    }

    public static class CommandReply {
        private final String response;
        private final String replyUri;

        public CommandReply(String response, String replyUri) {
            this.response = response;
            this.replyUri = replyUri;
        }

        /**
         * These static accessors read the same fields as the getters, and execute uses them to
         * build each PUT.
         */
        public static String responseOf(CommandReply commandResult) {
            return commandResult.response;
        }

        public static String replyUriOf(CommandReply commandResult) {
            return commandResult.replyUri;
        }

        public String getResponse() {
            return response;
        }

        public String getReplyUri() {
            return replyUri;
        }
    }

    public abstract void onCompleted();

    public void notifyProgress(ProgressType progressType) {
        // Progress goes only to callbacks that also implement the progress interface, and any
        // other callback receives nothing.
        if (callback instanceof MobileKeysProgressCallback) {
            MobileKeysProgressCallback progressCallback = (MobileKeysProgressCallback) callback;
            progressCallback.handleMobileKeysTransactionProgress(new ProgressEvent(progressType));
        }
    }

    @Override
    public FragmentSource execute() {
        ApiResponse response;
        try {
            response = executeRequest(connection);
            // answer each command the endpoint sends until a response arrives without one
            while (response.isSuccess() && response.hasBody()) {
                CommandReply result = this.parseCommand(response.getBody());
                // The reply is sent with PUT to its own URI, and the endpoint's answer becomes the
                // next response the loop checks; if parseCommand throws, the loop ends at once.
                response = connection.fetchWithBody(AbstractTransactionTask.CommandReply.replyUriOf(result),
                        AbstractTransactionTask.CommandReply.responseOf(result), HttpClient.Method.PUT);
            }

            // Reaching this point with success means the last response had no body, for example an
            // initial command answered by a PUT whose response is empty, so onCompleted runs
            // exactly once.
            if (response.isSuccess()) {
                onCompleted();
                return new CallbackResult(callback);
            }
            // A non-success status ends the exchange: the error code is derived from the status
            // code, and the message joins decoded text, the status code and the response body.
            return new CallbackResult(callback, new ApiException(InternalErrorCode.fromStatusCode(response.getStatusCode()),
                    StringDecoder.decodeWithGuard("", (char) 0x58, (char) 0x04) + response.getStatusCode()
                            + StringDecoder.decodeAndIntern("", (char) 0x80, (char) 0x1b, (char) 0x01)
                            + response.getBody()));
        } catch (NetworkException e) {
            // Transport failures map to SERVER_COMMUNICATION_FAILED, while command failures keep
            // their own code, which is null for the asynchronous uninstall case in
            // SeosCommandTask.
            return new CallbackResult(callback, new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e));
        } catch (CommandException e) {
            return new CallbackResult(callback, new ApiException(e.getErrorCode(), e));
        }
    }

}
