/*
 * Drives a BleStackCoordinator against a lock shadowed by Robolectric's GATT support. setUpLock
 * builds the lock's service, connects JustinBleService to it and makes the service discoverable. A
 * test then opens a session and plays the lock's side: each command APDU arrives as a
 * notification, and the phone's answer is the last byte array written to the GATT. Results and
 * failures reach a recording ResultDispatcher, and the main looper is idled after each step so
 * that posted work has run before anything is asserted.
 */
package com.oblevex.justinmobile.obscured;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Looper;

import com.google.common.io.BaseEncoding;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BleStackCoordinatorTest {

	/**
	 * Used both to connect and to fake the connection and disconnection events.
	 */
	private static final String ADDRESS = "00:11:22:33:AA:BB";
	/**
	 * A SELECT by name: CLA 00, INS A4, P1 04, P2 00, then Lc 07 and a 7-byte AID, with no Le.
	 */
	private static final String SELECT = "00A4040007F04C4F434B0100";

	/**
	 * Holds a ResponseParser for a success and an Integer code for a failure, in arrival order;
	 * retries gets one entry per failure only.
	 */
	private final List<Object> results = new ArrayList<Object>();
	private final List<Boolean> retries = new ArrayList<Boolean>();
	private final ResultDispatcher dispatcher = new ResultDispatcher() {
		@Override
		public void onResult(ResponseParser response) {
			results.add(response);
		}

		@Override
		public void onFailure(JustinException exception, boolean retryAllowed) {
			results.add(exception.getCode());
			retries.add(retryAllowed);
		}
	};

	private JustinBleService service;
	private BluetoothGatt gatt;
	private ShadowBluetoothGatt lock;
	private BluetoothGattCharacteristic notifications;

	@Before
	public void setUpLock() {
		BluetoothGattService lockService = new BluetoothGattService(
				UUID.fromString("B6E60001-E2E3-BC82-4C72-929D0D29CA17"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		// The notify characteristic that carries the lock's commands to the phone.
		notifications = new BluetoothGattCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		// 2902 is the standard Client Characteristic Configuration descriptor; the coordinator
		// writes to it to turn notifications on.
		notifications.addDescriptor(new BluetoothGattDescriptor(
				UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
		lockService.addCharacteristic(notifications);
		// The write characteristic; the phone's answers show up as the latest written bytes.
		lockService.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));

		service = Robolectric.setupService(JustinBleService.class);
		// connect has to succeed so that the shadow adapter holds a GATT for this address, which
		// the next line takes as the first one.
		assertTrue(service.connect(ADDRESS));
		gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
		lock = shadowOf(gatt);
		lock.addDiscoverableService(lockService);
		lock.allowCharacteristicNotification(notifications);
	}

	/**
	 * Each call fakes a new connection and builds a new coordinator on the same service and GATT;
	 * the true flag is the retry value that a failure such as the 400 code reports.
	 */
	private BleStackCoordinator session(String keyHex) {
		lock.notifyConnection(ADDRESS);
		BleStackCoordinator coordinator = new BleStackCoordinator(RuntimeEnvironment.getApplication(), service, dispatcher,
				new CoordinatorConfig(true));
		// A null key means the coordinator runs with no mobile key set.
		coordinator.setMobileKey(keyHex == null ? null : new MobileKey(keyHex));
		idle();
		return coordinator;
	}

	/** The lock notifies a command APDU; returns what the phone wrote back. */
	private String command(String apdu) {
		notifications.setValue(BaseEncoding.base16().decode(apdu));
		lock.getGattCallback().onCharacteristicChanged(gatt, notifications);
		idle();
		return BaseEncoding.base16().encode(lock.getLatestWrittenBytes());
	}

	private void disconnect() {
		lock.notifyDisconnection(ADDRESS);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lockSessionWritesRepliesAndDispatchesTheResult() {
		session("0104CAFEBABE");
		// The coordinator's first write turns notifications on, before any command has arrived.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, lock.getLatestWrittenBytes());

		assertEquals("9000", command(SELECT));
		// The read answers the key's hex data followed by 9000.
		assertEquals("0104CAFEBABE9000", command("00B00000"));
		// An update with the one byte FF is refused with 6982, and the session goes on.
		assertEquals("6982", command("00D6010001FF"));
		// The first data byte of the E2 command carries the lock's result code, here 0x11.
		assertEquals("9000", command("00E200000211AA"));
		// Nothing is dispatched until the connection drops.
		assertTrue(results.isEmpty());

		disconnect();
		ResponseParser response = (ResponseParser) results.get(0);
		assertEquals(1, results.size());
		// The single result is a ResponseParser whose code falls in the ACCEPTED group.
		assertEquals(OpResult.Group.ACCEPTED, OpResult.getGroup(response.getResultCode()));
	}

	@Test
	public void failuresReportTheirCodes() {
		// The lock's failure code: invalid key.
		session("0104CAFEBABE");
		command(SELECT);
		command("00B00000");
		// Result byte 05 gives code 402 with no retry, as the retries list shows.
		command("00E200000105");
		disconnect();
		// Disconnected before any result: the stored code, retry as configured.
		session("0104CAFEBABE");
		disconnect();
		// Stack errors end the session at once.
		session("0104CAFEBABE");
		// Only one AID byte differs from SELECT, and this alone gives 412 with no disconnect.
		command("00A4040007F04C4F434B0200");
		// With no key the read fails with 402, but here retry is true, unlike the 402 reported by
		// the lock.
		session(null);
		command(SELECT);
		command("00B00000");
		session("0104CAFEBABE");
		// The data goes through the service's broadcast; "00A4X" is not valid hex and gives 413.
		service.sendBroadcast(new Intent("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE")
				.putExtra("com.oblevex.bluetooth.EXTRA_DATA", "00A4X"));
		idle();

		assertEquals(List.of(402, 400, 412, 402, 413), results);
		assertEquals(List.of(false, true, true, true, true), retries);
	}

	@Test
	public void broadcastAfterTheSessionEndedReports407() {
		BleStackCoordinator coordinator = session("0104CAFEBABE");
		disconnect();
		// Cleared so that only the failure from the late call is checked.
		results.clear();
		retries.clear();

		// A key given after the session has ended is reported once as 407, without retry.
		coordinator.setMobileKey(new MobileKey("0104CAFEBABE"));
		idle();

		assertEquals(List.of(407), results);
		assertFalse(retries.get(0));
	}
}
