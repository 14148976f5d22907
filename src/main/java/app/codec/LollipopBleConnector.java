/*
 * Advertises the reader configuration over BLE so that centrals can find and connect to this
 * device. startAdvertising builds the advertisement from the current ReaderConfig on every call.
 * It adds one service UUID per lock service code, made from the shared prefix, and manufacturer
 * data that encodes the opening types, counter, fragment size and channel flags. The advertiser
 * that was started is kept so stopAdvertising can stop that same one. The result of a start comes
 * back asynchronously through the callback as notifyReady or notifyError.
 */
package app.codec;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.ParcelUuid;

/**
 * Peripheral-mode advertiser: advertises one service UUID per lock service code and the key's
 * communication profile as manufacturer data. {@link #startAdvertising()} starts advertising,
 * {@link #stopAdvertising()} stops it, {@link #canAdvertise()} tells whether it can advertise.
 */
public class LollipopBleConnector extends BleConnector {
    /**
     * A single callback instance is kept because stopping an advertisement needs the callback it
     * was started with.
     */
    private final AdvertiseCallback callback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            notifyReady();
        }

        @Override
        public void onStartFailure(int errorCode) {
            notifyError();
        }
    };
    private BluetoothLeAdvertiser advertiser;

    public LollipopBleConnector(Context context, Scheduler scheduler, ReaderConfig config, ConnectionCallbacks callbacks) {
        super(scheduler, context, config, callbacks);
    }

    private BluetoothLeAdvertiser findAdvertiser() {
        BluetoothManager manager = getBluetoothManager();
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // A disabled adapter is treated the same as having no advertiser. canAdvertise is then
        // false, and startAdvertising returns false without notifying anyone.
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeAdvertiser();
    }

    @Override
    public boolean canAdvertise() {
        return findAdvertiser() != null;
    }

    @Override
    public boolean startAdvertising() {
        BluetoothLeAdvertiser found = findAdvertiser();
        if (found == null) {
            return false;
        }
        ReaderConfig config = getSettings();
        AdvertiseData.Builder data = new AdvertiseData.Builder();
        for (Integer code : config.getLockServiceCodes()) {
            data.addServiceUuid(new ParcelUuid(CommunicationProfile.createUuidFromNumber(config.getServiceUuidPrefix(), code)));
        }
        data.addManufacturerData(CommunicationProfile.PROFILE_ID, CommunicationProfile.encodeAdvertisement(
                config.getOpeningTypes(), config.getPriority(), config.getRetryCount(), config.getCounter(),
                config.getMaxFragmentSize(), true, true, config.isConnectable(), config.isSecureChannel(), 0, 0));
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(config.getTransmitPower())
                .setConnectable(true)
                .build();
        // Listeners learn of the start before the asynchronous result arrives through the
        // callback.
        notifyConnectStart();
        advertiser = found;
        advertiser.startAdvertising(settings, data.build(), callback);
        return true;
    }

    @Override
    public boolean stopAdvertising() {
        // Stopping when nothing was started does nothing, sends no stopped notice, and still
        // returns true.
        if (advertiser != null) {
            advertiser.stopAdvertising(callback);
            advertiser = null;
            notifyAdvertisingStopped();
        }
        return true;
    }
}
