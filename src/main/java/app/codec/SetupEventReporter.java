package app.codec;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;

/**
 * Reports setup commands, errors and completion to the listener as events.
 */
public class SetupEventReporter {

	private int pollCount = 0;
	private int akeCounter = 0;
	private final KeyStore2 listener;

	public SetupEventReporter(KeyStore2 listener) {
		this.listener = listener;
	}



	private InternalErrorCode orUnknownError(InternalErrorCode internalErrorCode) {
		return internalErrorCode != null ? internalErrorCode : InternalErrorCode.UNKNOWN_ERROR;
	}



	public void onError(int progress, InternalErrorCode internalErrorCode) {
		if (null == this.listener)
			return;

		this.listener.addKey(new ResponseEvent(progress, orUnknownError(internalErrorCode)));
	}

	public void onException(ApiException e) {
		if (null == this.listener)
			return;

		this.listener.addKey(new ApiExceptionEvent(e));
	}

	public void onCommandResult(SetupCommand command, InternalErrorCode internalErrorCode, int totalSize) {

		if ((listener == null) || (command == null))
			return;

		internalErrorCode = orUnknownError(internalErrorCode);

		switch (command.getCommandType()) {

		case PERSONALIZE:
			this.listener.addKey(new StatusEvent(totalSize, internalErrorCode, this.pollCount));
			break;

		case AKE:
			this.listener.addKey(new LevelEvent(totalSize, ++this.akeCounter, internalErrorCode));
			break;

		case POLL:
			this.pollCount++;
			break;

		case CDM:
			this.listener.addKey(new ErrorEvent(totalSize, internalErrorCode));
			break;

		default:
			break;
		}
	}

	public void onStatus(int totalSize) {
		if (null == this.listener)
			return;

		this.listener.addKey(new ResponseEvent(totalSize));
	}

	public void onServer(String deviceId) {
		if (null == this.listener)
			return;

		this.listener.setDeviceId(deviceId);
	}

	public void onComplete() {
		if (null == this.listener)
			return;

		this.listener.addKey(new CompleteEvent());
	}

	public void onCommand(SetupCommand command, int totalSize) {

		if ((listener == null) || (command == null))
			return;

		switch (command.getCommandType()) {

		case PERSONALIZE:
			this.listener.addKey(new StatusEvent(totalSize, pollCount));
			break;

		case AKE:
			this.listener.addKey(new LevelEvent(totalSize, ++this.akeCounter));
			break;

		case POLL:
			this.pollCount++;
			break;

		case CDM:
			this.listener.addKey(new ErrorEvent(totalSize));
			break;

		default:
			break;
		}
	}
}
