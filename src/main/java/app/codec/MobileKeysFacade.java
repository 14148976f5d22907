package app.codec;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysListener;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.mobilekeys.common.invitation.InvitationCode;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.commands.Commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileKeysFacade implements MobileKeys, SdkAccess, MobileKeysImpl, TokenMobileKeys, KeyStoreMobileKeys, InternalMobileKeys {

	@SuppressWarnings("unused")
	private static final Logger LOG = LoggerFactory.getLogger(MobileKeysFacade.class);
	private final KeyStorage vault;
	private final KeyContext sdkGate;
	private final ApiConfiguration apiConfiguration;
	private final Queue<PendingRequest> pendingRequests;
	private final SettingsStore settings;
	private final AnalyticsSink notifier;
	private final StartupStepFactory startupSteps;
	private final HttpClient httpClient;
	private final ReadbackScheduler readbackScheduler;
	private final AdfKeyLister keyLister;
	private final EndpointInfoReader endpointReader;
	private final TimedToken readbackState;
	private boolean environmentNotified;
	
	
	public MobileKeysFacade(
		KeyStorage vault,
		KeyContext sdkComponent,
		ApiConfiguration apiConfiguration,
		Queue<PendingRequest> pendingRequests,
		AnalyticsSink notifier,
		SettingsStore settings,
		DataListener dataListener,
		StartupStepFactory startupSteps,
		AdfKeyLister keyLister,
		EndpointInfoReader endpointReader,
		HttpClient httpClient)
	{
		environmentNotified = false;
		this.vault = vault;
		this.sdkGate = sdkComponent;
		this.apiConfiguration = apiConfiguration;
		this.pendingRequests = pendingRequests;
		this.settings = settings;
		this.notifier = notifier;
		this.startupSteps = startupSteps;
		this.httpClient = httpClient;
		
		readbackScheduler = new ReadbackScheduler(sdkComponent, dataListener, vault);
		
		this.keyLister = keyLister;
		this.endpointReader = endpointReader;
		readbackState = new TimedToken();
	}
	
	private MobileKeysException convertApiException(ApiException exception) {
		new StringBuilder().append(exception.getClass().getName())
			.append(StringDecoder.decode("", '\u0090', '\u00ad', '\0')).append(exception.getMessage());
		return new MobileKeysException(exception.getErrorCode(), exception.getCause(), exception.getErrorStatus());
	}
	
	private void checkNotBusy() throws MobileKeysException {
		if (sdkGate.isBusy()) {
			throw new MobileKeysException(MobileKeysApiErrorCode.SDK_BUSY);
		}
	}
	
	private void clearVault() {
		vault.clearAll();
	}
	
	private void notifyEnvironmentOnce(AnalyticsSink target) {
		try {

			EndpointInfo endpointInfo = getEndpointInfo();
				
			if (endpointInfo.isPersonalized()) {
				Environment env = InvitationEnvironment.fromDisplayName(
					endpointInfo.getServer()
				);
				
				int count = listMobileKeys().size();
					
				if (!environmentNotified) {
					target.provisionKey(env.displayName(), count);
					environmentNotified = true;
				}
			}
		} catch (Exception ignored) {
			// ignored
		}
	}
	
	private static boolean isBlank(String str) {
		return (str == null || str.length() == 0);
	}
	
	private void sendInitialStatus() {
		if (notifier != null) {
			notifier.timeEvent(Event.Kind.FIRST_ENTRY);
			notifier.timeEvent(Event.Kind.SECOND_ENTRY);
		}
	}
	
	private void enqueueTask(CommandProcessor task) throws ApiException {
		dispatchTask(task, false);
	}
	
	private void runWithCallback(MobileKeysCallback callback) {
		enqueueTask(() -> new CallbackResult(callback));
	}
	
	private EndpointInfo getEndpointInfoOrNull() throws MobileKeysException {
		EndpointInfo localCopy;
		try {
			localCopy = getEndpointInfo();
		} catch (MobileKeysException e) {
			if (e.getErrorCode() != MobileKeysApiErrorCode.VAULT_CORRUPT) {
				throw e;
			}
			localCopy = null;
		}
		return localCopy;
	}

	private void notifyFailure(ApiException kapiException) {
		if (notifier != null) {
			notifier.trackEvent(new ApiExceptionEvent(kapiException));
		}
	}
	
	private void setKeyAdfEnabled(MobileKey key, boolean enable) throws MobileKeysException {
		
		Session adminSession = null;
		
		try
		{
			adminSession = openSeosAccessApiSession(ADMIN_SESSION_PARAMS);
			
			CommandResultChecker.checkResult(
				adminSession.execute(
					Commands.enableDisableAdf(key.getIdentifier().oid(), enable)),
					StringDecoder.decodeWithGuard("", '\u0098', '\u0002'));
		}
		finally
		{
			if ( adminSession != null )
			{
				adminSession.close();
			}
		}
	}

	private void dispatchTask(CommandProcessor task, boolean runInFront) throws ApiException {
		try
		{
			if (runInFront)
			{
				sdkGate.submitFront(task);
			}
			else
			{
				sdkGate.submit(task);
			}
			
		}
		catch (Exception e)
		{
			throw toApiException(e);
		}
	}
	
	private void startUnregister(MobileKeysCallback callback) throws MobileKeysException {
		EndpointInfo endpointInfo = getEndpointInfo();
		String directDownloadURL = endpointInfo.getDirectDownloadURL();
		String seosId = endpointInfo.getSeosId();
		enqueueTask(new UnregisterTask(directDownloadURL, seosId, settings, httpClient, vault, callback, notifier));
	}
	
	private ApiException toApiException(Exception e) {
		if (e instanceof ApiException) {
			return (ApiException) e;
		} else {
			return new ApiException(InternalErrorCode.UNKNOWN_ERROR, e);
		}
	}
	
	private void postSetupStatus(boolean complete) {
		if (notifier != null) {
			notifier.trackEvent(new StatusEvent(StatusEvent.Kind.SETUP_STATUS, complete));
		}
	}
	
	private boolean isSetupComplete(EndpointInfo endpointInfo) {
		return endpointInfo.isPersonalized() && pendingRequests.isEmpty();
	}
	
	private void resetEndpointState() {
		vault.setEndpointInfo(null);
		pendingRequests.clear();
	}
	
	private MobileKeysException toMobileKeysException(Exception e) {
		if (e instanceof MobileKeysException) {
			return (MobileKeysException)e;
		} else if (e instanceof ApiException) {
			return convertApiException((ApiException)e);
		} else {
			new StringBuilder().append(e.getClass().getName())
				.append(StringDecoder.decode("", ']', '4', '\u0003')).append(e.getMessage());
			return new MobileKeysException(MobileKeysApiErrorCode.INTERNAL_ERROR, e);
		}
	}
	
	@Override
	public void activateKey(MobileKey mobileKey) throws MobileKeysException {
		setKeyAdfEnabled(mobileKey, true);
	}

	@Override
	public void addListener(MobileKeysListener listener) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void applicationStartup(MobileKeysCallback callback, ApplicationProperty ... props) {
		try
		{
			notifyEnvironmentOnce(notifier);
			
			EndpointInfo endpointInfo = getEndpointInfoOrNull();
			if (endpointInfo != null)
			{
				List<CommandProcessor> commandChain = new ArrayList<>();

				if (endpointInfo.isPersonalized())
				{
					EndpointContext endpointContext = new EndpointContext(
						endpointInfo,
						settings,
						apiConfiguration,
						vault);

					commandChain.add(new AnalyticsPropertiesTask(callback, notifier, settings));
					commandChain.add(
						startupSteps.createEndpointCheck(
							callback,
							httpClient,
							endpointContext,
							settings,
							pendingRequests, 
							Arrays.asList(props)));
					commandChain.add(new PropertiesSyncStep(httpClient, callback, endpointContext, props));
					
					enqueueTask(new CommandChain(commandChain));
				}
				else
				{
					callback.handleMobileKeysTransactionCompleted();
					return;
				}
			}
			else
			{
				postSetupStatus(false);
				runWithCallback(callback);
			}
			
			readbackScheduler.scheduleStartup();
			
		}
		catch (ApiException kapiException)
		{
			callback.handleMobileKeysTransactionFailed(convertApiException(kapiException));
		}
		catch (MobileKeysException e)
		{
			callback.handleMobileKeysTransactionFailed(e);
		}		
	}
	
	public TimedToken getReadbackState() {
		return readbackState;
	}
	
	@Override
	public AnalyticsSink getNotifier() {
		return notifier;
	}

	@Override
	public AnalyticsSink getKeyStore() {
		return notifier;
	}

	@Override
	public void deactivateKey(MobileKey mobileKey) throws MobileKeysException {
		setKeyAdfEnabled(mobileKey, false);
	}

	@Override
	public void endpointSetup(MobileKeysCallback callback,
								String invitationCode,
								EndpointSetupConfiguration setupConfiguration) {
		if (setupConfiguration == null) {
			setupConfiguration = new EndpointSetupConfiguration.Builder().build();
		}
		
		try
		{
			sendInitialStatus();
			
			if (!InvitationCode.validateCodeFormat(invitationCode))
			{
				throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
			}
			
			EndpointInfo endpointInfo = getEndpointInfoOrNull();
			
			if (endpointInfo == null) {
				clearVault();
				endpointInfo = getEndpointInfo();
			}
			
			if (!isSetupComplete(endpointInfo) && !invitationCode.equals(settings.getInvitationCode())) {
				resetEndpointState();
			}
			settings.setInvitationCode(invitationCode);
			
			Environment requestedBackend;
			
			if (apiConfiguration.environment() == null)
			{
				requestedBackend = InvitationEnvironment.environmentFromInvitation(invitationCode);
			}
			else
			{
				requestedBackend = apiConfiguration.environment();
				InvitationEnvironment.checkInvitationCode(requestedBackend, invitationCode);
			}
			
			InvitationEnvironment.checkPersonalizedEnvironment(requestedBackend, endpointInfo);
			
			List<CommandProcessor> commandChain = new ArrayList<>();
			commandChain.add(new AnalyticsPropertiesTask(callback, notifier, settings));
			commandChain.add(
				new EndpointSetupTask(
					pendingRequests, requestedBackend,
					httpClient, invitationCode,
					callback,
					new EndpointContext(endpointInfo, settings, apiConfiguration, vault), 
					notifier, 
					settings,
					setupConfiguration.applicationProperties()));

			if ( setupConfiguration.setupAkeKey() != null )
			{
				AkeKeyUtils.prepareAkeKey(setupConfiguration.setupAkeKey());
			}
			
			enqueueTask(new CommandChain(commandChain));
		}
		catch (ApiException e)
		{
			MobileKeysException mke = convertApiException(e);
			notifyFailure(e);
			callback.handleMobileKeysTransactionFailed(mke);	
		}
		catch (Exception e)
		{
			ApiException ae = toApiException(e);
			notifyFailure(ae);
			callback.handleMobileKeysTransactionFailed(convertApiException(ae));		
		}
	}

	@Override
	public void endpointSetup(MobileKeysCallback callback, String invitationCode, ApplicationProperty... props) {
		endpointSetup(
			callback,
			invitationCode,
			new EndpointSetupConfiguration.Builder()
				.setApplicationProperties(props)
				.build());
	}

	@Override
	public void endpointUpdate(MobileKeysCallback callback) {
		try
		{
			EndpointInfo endpointInfo = getEndpointInfoOrNull();
			if (endpointInfo != null)
			{
				
				if (!endpointInfo.isPersonalized())
				{
					throw new ApiException(InternalErrorCode.ENDPOINT_NOT_SETUP);
				}
				
				if (isBlank(endpointInfo.getSeosId()) 
						|| isBlank(endpointInfo.getDirectDownloadURL())) {
					throw new ApiException(InternalErrorCode.INTERNAL_ERROR);
				}
				
				List<CommandProcessor> commandChain = new ArrayList<>();
				
				String directDownloadURL = endpointInfo.getDirectDownloadURL();
				String seosId = endpointInfo.getSeosId();
				
				commandChain.add(new UpdateTask(directDownloadURL, seosId, settings, httpClient, vault, callback, notifier));
				
				enqueueTask(new CommandChain(commandChain));
		
			}
			else
			{
				postSetupStatus(false);
				runWithCallback(callback);
			}
			
			readbackScheduler.scheduleStartup();
			
		}
		catch (ApiException kapiException)
		{
			callback.handleMobileKeysTransactionFailed(convertApiException(kapiException));
		}
		catch (MobileKeysException e)
		{
			callback.handleMobileKeysTransactionFailed(e);
		}
	}
	
	@Override
	public String generateOtp(MobileKey mobileKey) throws MobileKeysException {
		try
		{
			checkNotBusy();
			SeosOtpReader otpReader = new SeosOtpReader(vault, mobileKey);
			return otpReader.getOtpValue();
		}
		catch (Exception e)
		{
			throw toMobileKeysException(e);
		}
	}

	@Override
	public EndpointInfo getEndpointInfo() throws MobileKeysException {
		try
		{
			return endpointReader.read();
		}
		catch (Exception e)
		{
			throw toMobileKeysException(e);
		}
	}
	
	@Override
	public long getOtpCounter(MobileKey mobileKey) throws MobileKeysException {
		try
		{
			checkNotBusy();
			SeosOtpReader otpReader = new SeosOtpReader(vault, mobileKey);
			return otpReader.getOtpCounter();
		}
		catch (Exception e)
		{
			throw toMobileKeysException(e);
		}
	}
	
	@Override
	public boolean isEndpointSetupComplete() throws MobileKeysException {
		EndpointInfo endpointInfo = getEndpointInfo();
		return isSetupComplete(endpointInfo);
	}

	@Override
	public List<MobileKey> listMobileKeys() throws MobileKeysException
	{
		try
		{
			return keyLister.getOtherKeys();
		}
		catch (Exception e)
		{
			throw toMobileKeysException(e);
		}
	}
	
	@Override
	public ReaderSession openReaderSession() throws MobileKeysException {
		try
		{
			return vault.openReader(vault.getReaderConfig(), true);
		}
		catch (Exception e)
		{
			throw toMobileKeysException(e);
		}
	}
	
	@Override
	public Session openSeosAccessApiSession(SessionParameters parameters) throws MobileKeysException {
		try
		{
			return vault.openSession(parameters);
		}
		catch (Exception e)
		{
			throw toMobileKeysException(e);
		}
	}

	@Override
	public void removeListener(MobileKeysListener listener) {
		throw new UnsupportedOperationException();

	}

	@Override
	public void scheduleReadback() {
		readbackScheduler.schedule();
	}
	
	@Override
	public void unregisterEndpoint(MobileKeysCallback callback) {
		try {
			startUnregister(callback);
		}
		catch (MobileKeysException e) {
			callback.handleMobileKeysTransactionFailed(e);
		}
	}

}
