/*
 * Every method returns without effect when the sink is null, and the two command methods also
 * ignore a null command. Two counters persist across calls: POLL commands only bump pollCount,
 * whose current value is attached to later PERSONALIZE events, and each AKE event carries the next
 * akeCounter value. onCommandResult and onCommand share both counters and differ only in whether
 * an error code is sent.
 */
package app.codec;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;

/**
 * Reports setup commands, errors and completion to the analytics sink as events.
 */
public class SetupEventReporter {

	/**
	 * Counts POLL commands seen by either command method and is never reset; after two POLLs, a
	 * PERSONALIZE event carries 2.
	 */
	private int pollCount = 0;
	/**
	 * Pre-incremented before use, so the first AKE event carries 1.
	 */
	private int akeCounter = 0;
	private final AnalyticsSink analytics;

	public SetupEventReporter(AnalyticsSink analytics) {
		this.analytics = analytics;
	}



	/**
	 * A null code becomes UNKNOWN_ERROR, so events built through this method don't get a null
	 * code.
	 */
	private InternalErrorCode orUnknownError(InternalErrorCode internalErrorCode) {
		return internalErrorCode != null ? internalErrorCode : InternalErrorCode.UNKNOWN_ERROR;
	}



	public void onError(int statusCode, InternalErrorCode internalErrorCode) {
		if (null == this.analytics)
			return;

		this.analytics.trackEvent(new ResponseEvent(statusCode, orUnknownError(internalErrorCode)));
	}

	public void onException(ApiException e) {
		if (null == this.analytics)
			return;

		this.analytics.trackEvent(new ApiExceptionEvent(e));
	}

	public void onCommandResult(SetupCommand command, InternalErrorCode internalErrorCode, int statusCode) {

		if ((analytics == null) || (command == null))
			return;

		internalErrorCode = orUnknownError(internalErrorCode);

		switch (command.getCommandType()) {

		case PERSONALIZE:
			this.analytics.trackEvent(new StatusEvent(statusCode, internalErrorCode, this.pollCount));
			break;

		case AKE:
			this.analytics.trackEvent(new LevelEvent(statusCode, ++this.akeCounter, internalErrorCode));
			break;

		case POLL:
			this.pollCount++;
			break;

		case CDM:
			this.analytics.trackEvent(new ErrorEvent(statusCode, internalErrorCode));
			break;

		default:
			break;
		}
	}

	public void onStatus(int statusCode) {
		if (null == this.analytics)
			return;

		this.analytics.trackEvent(new ResponseEvent(statusCode));
	}

	public void onServer(String deviceId) {
		if (null == this.analytics)
			return;

		this.analytics.setDeviceId(deviceId);
	}

	public void onComplete() {
		if (null == this.analytics)
			return;

		this.analytics.trackEvent(new CompleteEvent());
	}

	/**
	 * Uses the same routing as onCommandResult but builds the events without an error code.
	 */
	public void onCommand(SetupCommand command, int statusCode) {

		if ((analytics == null) || (command == null))
			return;

		switch (command.getCommandType()) {

		case PERSONALIZE:
			this.analytics.trackEvent(new StatusEvent(statusCode, pollCount));
			break;

		case AKE:
			this.analytics.trackEvent(new LevelEvent(statusCode, ++this.akeCounter));
			break;

		case POLL:
			this.pollCount++;
			break;

		case CDM:
			this.analytics.trackEvent(new ErrorEvent(statusCode));
			break;

		default:
			break;
		}
	}
}
