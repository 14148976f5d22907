/*
 * Runs a BLE key exchange for one mobile key at a time. setMobileKey starts a session: it creates
 * a fresh ApduStack, registers the status receiver again and enables notifications on the first
 * GATT service. Hex strings from data broadcasts are decoded and run through the stack, and the
 * stack's reply is written to a characteristic of that same service. A disconnect, onDestroy while
 * the service is running, or any processing error ends in resetStack. resetStack reports the
 * outcome through sendResult, which reads the key's RESULT tag and falls back to failureCode.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Pair;

import com.google.common.base.Optional;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

import java.util.List;
import java.util.UUID;

public class BleStackCoordinator extends StackCoordinatorBase implements KeyProvider, StackListener {
	
	private Logger log = LoggerFactory.getLogger(BleStackCoordinator.class);

	private ApduStack stack;
	private ResultDispatcher callback;
	/**
	 * Used only when the RESULT tag gives no result code. handleStackData sets it before
	 * resetStack. Nothing in this class puts it back to 400, so a later session can report an
	 * earlier error code.
	 */
	private int failureCode = 400;
	
	public BleStackCoordinator(Context appContext, JustinBleService bleService, ResultDispatcher callback, CoordinatorConfig config) {
		super(appContext, bleService, config);
		this.callback = callback;		
	}


	@Override
	public void setMobileKey(MobileKey key) {
		this.mobileKey = key;
		// Cleared only by the ACTION_DATA_WRITE_FINISHED broadcast.
		busy = true;
		
		// Each key gets a new stack, so no protocol state carries over from a previous session.
		stack = new ApduStack(this, this);
		// Unregistering first keeps the receiver from being registered twice when setMobileKey is
		// called again.
		unregisterStatusReceiver();
		registerStatusReceiver();
		enableNotifications();
	}
	
	@Override
	public MobileKey getMobileKey() {
		return this.mobileKey;
	}

	@Override
	public Pair<MobileKey, Boolean> getKeyPair(String keyId) {
		throw new UnsupportedOperationException("This version only supports non rw keys");
	}

	/**
	 * Returns quietly when no services are present, and the session continues without
	 * notifications.
	 */
	private void enableNotifications() {
		Optional<List<BluetoothGattService>> gattServices 
			= Optional.fromNullable(bleService.getSupportedGattServices());
		
		if (!gattServices.isPresent() || gattServices.get().size()<1) {
			return;
		}
		
		// Only the first service is consulted, so its order in the returned list matters.
		BluetoothGattService imsGATTService = gattServices.get().get(0);
		BluetoothGattCharacteristic imsNotificationCharacteristic = imsGATTService.getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));

		if (bleService.enableCharacteristicNotification(imsNotificationCharacteristic, true)) {
			return;
		}
	}

	/**
	 * The stack is cleared first so that broadcasts arriving late reach the no-stack error path.
	 * The result is sent before the connected and running flags are cleared.
	 */
	private void resetStack() {
		stack = null;
		unregisterStatusReceiver();
		sendResult();
		serviceState.setConnected(false);
		serviceState.setServiceRunning(false);		
	}
	
	private void registerStatusReceiver() {
		if (statusReceiver == null) {
			// The receiver object is created once and reused on every later registration.
			statusReceiver = new BroadcastReceiver() {
				public void onReceive(Context receiverContext, Intent intent) {
					
					// While the service is not running, every broadcast reports failure 407 and is
					// otherwise ignored.
					if (!serviceState.isServiceRunning()) {
						callback.onFailure(new JustinException(407), false);
						return;
					}
					
					final String action = intent.getAction();
					if ("com.oblevex.bluetooth.ACTION_GATT_CONNECTED".equals(action)) {
						log.d("ACTION_GATT_CONNECTED received");
						serviceState.setConnected(true);
						
					} else if ("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED".equals(action)) {
						log.d("ACTION_GATT_DISCONNECTED received");
						resetStack();
						
					} else if ("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR".equals(action)) {
						log.d("ACTION_GATT_WROTE_DESCRIPTOR received");
					} else if ("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE".equals(action)) {
						final String data = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");
						log.d("ACTION_DATA_AVAILABLE: " + data);
	
						handleStackData(data);	
						
					} else if ("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED".equals(action)) {
						log.d("ACTION_DATA_WRITE_FINISHED");
						busy = false;
					}
				}
			};
		}

		final IntentFilter intentFilter = IntentFilters.create();
		// From API 33 registration takes an export flag. Not exported keeps broadcasts from other
		// apps out of this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(statusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(statusReceiver, intentFilter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check keeps an already-stopped session from reporting its result a second time.
		if (serviceState.isServiceRunning()) {
			resetStack();
		}
	}

	/**
	 * The catch order sets the code that sendResult reports: StackException gives 413,
	 * UnknownStackException 412, InvalidKeyException 402, and anything else 413. Each path then
	 * resets the stack.
	 */
	private void handleStackData(String data) {
		try {
			if (stack == null) {
				throw new StackException("StackCoordinator error: NO stack initialized");
			}
			if(!HexUtils.isHex(data)) {
				throw new StackException("StackCoordinator error: Received non-hex data!");
			}
			
			byte[] response = stack.process(HexUtils.hexToBytes(data));
			
			// Write the response
			Optional<List<BluetoothGattService>> gattServices 
				= Optional.fromNullable(bleService.getSupportedGattServices());
			
			if (!gattServices.isPresent() || gattServices.get().size()<1) {
				throw new Exception("Gatt service not found");
			}
			
			BluetoothGattService imsGATTService = gattServices.get().get(0);
			// getCharacteristic returns null when the UUID is absent. setValue then throws a
			// NullPointerException, which the generic catch reports as 413.
			BluetoothGattCharacteristic imsWriteCharacteristic = imsGATTService.getCharacteristic(UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"));
	
			imsWriteCharacteristic.setValue(response);
			if(!bleService.writeCharacteristic(imsWriteCharacteristic)) {
				throw new StackException("StackCoordinator error: Couldn't write BLE characteristic");
			}
			
		} catch(StackException se) {
			log.e("Unrecoverable stack error: " + se.getLocalizedMessage());
			setFailureCode(413);
			resetStack();
			
		} catch (UnknownStackException e) {
			log.e("Unknown stack version identified");
			setFailureCode(412);
			resetStack();
			
		} catch (InvalidKeyException e) {
			log.e("Invalid key: " + e.getLocalizedMessage());
			setFailureCode(402);
			resetStack();
			
		} catch (Exception e) {
			log.e("Unknown BLE error");
			setFailureCode(413);
			resetStack();
		}
	}
	
	/**
	 * ACCEPTED and REJECTED go to onResult. Codes 5 and 1 map to 402 and 414, any other code maps
	 * to 400, and a missing code maps to the stored failure code.
	 */
	public void sendResult() {
		
		// With no key, or no RESULT tag, ResponseParser receives null.
		KeyTag resultTag = mobileKey == null ? null : mobileKey.getKeyTag(new KeyTagName(KeyTagName.RESULT));
		byte[] resultArray = resultTag == null ? null : resultTag.getValue();
		ResponseParser responseParser = new ResponseParser(resultArray);
		
		if (responseParser.getResultCode() != null) {
			OpResult.Group opResultGroup = OpResult.getGroup(responseParser.getResultCode().byteValue());
		
			if (opResultGroup == OpResult.Group.ACCEPTED || opResultGroup == OpResult.Group.REJECTED) {
				callback.onResult(responseParser);
			} else {
				switch (responseParser.getResultCode()) {
				case 5:
					callback.onFailure(new JustinException(402), false);
					break;
				case 1:
					callback.onFailure(new JustinException(414), false);
					break;
				default:
					callback.onFailure(new JustinException(400), false);
				}
			}
		} else {
			// Only this branch passes isRetryAllowed(). The branches that decode a result code
			// always pass false.
			callback.onFailure(new JustinException(failureCode), isRetryAllowed());
		}
	}

	/**
	 * Must be called before resetStack, because sendResult reads the value during the reset.
	 */
	public void setFailureCode(int failureCode) {
		this.failureCode = failureCode;		
	}
}
