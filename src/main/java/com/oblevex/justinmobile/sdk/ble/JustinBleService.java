/*
 * Keeps a single BluetoothGatt to one lock and reports its events as app-local broadcasts. A
 * client binds through LocalBinder and calls connect, which stores the connection. Once connected,
 * the service starts service discovery. The client can then read the services, enable
 * notifications and write characteristics through the same stored connection. onDestroy closes the
 * connection and clears it, and after that every method that uses it returns null or false.
 */
package com.oblevex.justinmobile.sdk.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.common.io.BaseEncoding;

import java.util.List;
import java.util.UUID;

/**
 * Holds the GATT connection to a lock and tells about it in com.oblevex.bluetooth.ACTION_*
 * broadcasts; notifications arrive as ACTION_DATA_AVAILABLE with their value in hex in EXTRA_DATA.
 * Bound through LocalBinder.
 */
public class JustinBleService extends Service {

	/**
	 * This is the standard Client Characteristic Configuration descriptor, which the remote device
	 * reads to turn notifications on or off.
	 */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final IBinder binder = new LocalBinder();
	private BluetoothGatt gatt;

	public class LocalBinder extends Binder {
		public JustinBleService getService() {
			return JustinBleService.this;
		}
	}

	/**
	 * Every GATT event is turned into a broadcast, so clients learn of results through receivers
	 * and not through return values.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcast(new Intent("com.oblevex.bluetooth.ACTION_GATT_CONNECTED"));
				// Discovery starts only after the link is up, and getSupportedGattServices depends
				// on discovery having run.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcast(new Intent("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED"));
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			broadcast(new Intent("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR"));
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// The value is sent as uppercase hex text from Guava's base16, not as raw bytes.
			broadcast(new Intent("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE")
					.putExtra("com.oblevex.bluetooth.EXTRA_DATA", BaseEncoding.base16().encode(characteristic.getValue())));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			broadcast(new Intent("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED"));
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Closing releases the connection, and setting the field to null makes the other methods
		// report that there is no connection.
		if (gatt != null) {
			gatt.close();
			gatt = null;
		}
		super.onDestroy();
	}

	/**
	 * Connects to the lock with the given Bluetooth address; its services are discovered once it
	 * is connected.
	 */
	public boolean connect(String address) {
		BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
		// The adapter is null on a device without Bluetooth, so connect returns false.
		if (adapter == null) {
			return false;
		}
		// With autoConnect set to false, Android makes a direct connection attempt now rather than
		// waiting for the device to appear.
		gatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
		return gatt != null;
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		// Returns null before connect and after onDestroy.
		return gatt == null ? null : gatt.getServices();
	}

	public boolean enableCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		// setCharacteristicNotification only enables delivery on this side; the lock starts
		// sending notifications only after the descriptor write below.
		if (gatt == null || characteristic == null || !gatt.setCharacteristicNotification(characteristic, enabled)) {
			return false;
		}
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor == null) {
			return false;
		}
		descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
				: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		// A true result only means the write was queued. Its completion comes later as
		// ACTION_GATT_WROTE_DESCRIPTOR.
		return gatt.writeDescriptor(descriptor);
	}

	public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		// The characteristic's value must be set before this call. Completion is reported as
		// ACTION_DATA_WRITE_FINISHED.
		return gatt != null && gatt.writeCharacteristic(characteristic);
	}

	private void broadcast(Intent intent) {
		// setPackage limits delivery to receivers in this app's own package.
		sendBroadcast(intent.setPackage(getPackageName()));
	}
}
