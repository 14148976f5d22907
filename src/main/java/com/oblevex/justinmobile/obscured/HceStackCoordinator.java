/*
 * Handles an HCE APDU session. The constructor builds an ApduStack only for STACK_0100 and
 * requires a configured KeyRetriever. processApdu passes each command to that stack. getKeyPair,
 * the KeyProvider hook given to the stack, fetches the key by id and records its hex form.
 * onProcessCompleted compares the key with that record to report key updates, then maps the RESULT
 * tag to the callback from HceConfiguration. keyId, mobileKey and keyHex are set in getKeyPair and
 * read in notifyResult.
 */
package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.hce.HceConfiguration;
import com.oblevex.justinmobile.sdk.model.MobileKey;

public class HceStackCoordinator implements KeyProvider, StackListener {
	
	private ApduStack stack;
	private MobileKey mobileKey;
	private KeyRetriever keyRetriever;
	private Logger log = LoggerFactory.getLogger(HceStackCoordinator.class);
	/**
	 * Reported when the result is empty and for result codes other than 5 and 1.
	 */
	private int failureCode = 400;
	private String keyId;
	/**
	 * The key's hex form taken before processing, used to detect changes afterward.
	 */
	private String keyHex;
	
	public HceStackCoordinator(StackProtocol.StackVersion stackVersion) {
		log.d("Initializing HceStackCoordinator layer");
		// Any version other than STACK_0100 leaves stack null, so every processApdu call throws.
		switch (stackVersion) {
		
		case STACK_0100:
			stack = new ApduStack(this, this);
			keyRetriever = HceConfiguration.getKeyRetriever();
			// An exception here escapes the constructor, so no coordinator exists without a
			// retriever.
			if (keyRetriever == null) {
				throw new StackException("Cannot retrieve Key: No KeyRetriever defined");
			}
			log.d("HceStackCoordinator booting JustIN Mobile Protocol v1");
			break;
			
		case STACK_UNKNOWN:
			log.e("HceStackCoordinator error: Unknown stack version");
			break;
		}
		log.d("HceStackCoordinator layer initialized");
	}
	
	public byte[] processApdu(byte[] data) {
		if (stack == null) {
			throw new StackException("HceStackCoordinator error: NO stack initialized");
		}
		return stack.process(data);
	}
		
	/**
	 * After this call processApdu throws on every call.
	 */
	public void clearStack() {
		stack = null;
	}

	public void onProcessCompleted() {
		notifyResult();
	}
	
	@Override
	public MobileKey getMobileKey() {
		// Always throws, because this coordinator obtains keys only through getKeyPair.
		throw new UnsupportedOperationException("This version only supports rw keys");
	}

	@Override
	public Pair<MobileKey, Boolean> getKeyPair(String keyId) {
		this.keyId = keyId;
		// keyId is stored before the null check. After a failed lookup, notifyResult stops at its
		// mobileKey guard.
		mobileKey = keyRetriever.retrieve(keyId);
		Boolean isRw = HceConfiguration.isMobileKeyInRWMode();
		if(mobileKey == null) {
			throw new StackException("Cannot retrieve Key: KeyRetriever returned null");
		}
		keyHex = mobileKey.buildHexData();
		return new Pair<MobileKey, Boolean>(mobileKey, isRw);
	}

	private void notifyResult() {
		// Each early return below only logs, and the user callback receives nothing.
		if (mobileKey == null) {
			log.d("HceStackCoordinator error: Process completed prior to obtaining a key");
			return;
		}
		
		if (!mobileKey.containsKeyTag(new KeyTagName(KeyTagName.RESULT))) {
			log.e("HceStackCoordinator error: Key doesn't contain no result nor audit data!");
			return;
		}
		
		ResultCallback callback = HceConfiguration.getResultCallback();
		if (callback == null) {
			log.e("HceStackCoordinator error: No user callback defined!");
			return;
		}
		
		if (keyId == null) {
			log.e("HceStackCoordinator error: Opening failed prior to selecting a key!");
			return;
		}			
		
		KeyTag keyTag = mobileKey.getKeyTag(new KeyTagName(KeyTagName.RESULT));
		
		// NOTIFY KEY UPDATE
		if (!keyHex.equalsIgnoreCase(mobileKey.buildHexData())) {
			if (callback instanceof KeyUpdateCallback) {
				((KeyUpdateCallback) callback).onMobileKeyUpdated(mobileKey, keyId);
			}
		}
		
		// An empty result reports the stored failure code.
		if (keyTag.getValue() == null || keyTag.getValue().length <= 0) {
			callback.onFailure(new JustinException(failureCode), keyId);
			return;
		}
		
		ResponseParser response = new ResponseParser(keyTag.getValue());
		Byte responseStatus = response.getResultCode();
		OpResult.Group group = OpResult.getGroup(responseStatus.byteValue());
    		
		if (group == OpResult.Group.ACCEPTED || group == OpResult.Group.REJECTED) {
			callback.onSuccess(response.getResult(), keyId);
		} else {
			// Codes 5 and 1 map to 402 and 414. Other codes use the stored failure code, which differs
			// from the BLE path's fixed 400.
			switch (responseStatus) {
			case 5:
				callback.onFailure(new JustinException(402), keyId);
				break;
			case 1:
				callback.onFailure(new JustinException(414), keyId);
				break;
			default:
				callback.onFailure(new JustinException(failureCode), keyId);
				break;
			}
		}
	}

	/**
	 * Affects only later calls to notifyResult.
	 */
	public void setFailureCode(int failureCode) {
		this.failureCode = failureCode;
	}
}
