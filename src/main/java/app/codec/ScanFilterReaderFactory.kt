/*
 * Creates readers for a DeviceCache. Each new device becomes a ScannedReader named from its
 * advertisement, with its own signal filter created from the device address. Before a reader is
 * handed out, prepareDevice converts it with toResult.
 */
package app.codec

import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator

/**
 * A [DeviceCache] of [Reader]s that gives each created reader a signal
 * filter from [SignalFilterCreator].
 */
class ScanFilterReaderFactory(
    gattConnector: GattConnector,
    scheduler: Scheduler,
    responseListener: ScanResponseListener,
    callbackListener: GattCallbackListener,
    private val signalFilterCreator: SignalFilterCreator
) : DeviceCache<Reader>(
    gattConnector,
    scheduler,
    responseListener,
    callbackListener
) {

    override fun createDevice(
        deviceAddress: String,
        profile: Advertisement
    ) = ScannedReader(
        deviceAddress,
        profile.name,
        profile,
        signalFilterCreator.createFilter(deviceAddress)
    )

    /**
     * The cast throws ClassCastException for any Reader that createDevice did not build as a
     * ScannedReader.
     */
    override fun prepareDevice(reader: Reader): Reader =
        (reader as ScannedReader).toResult()
}
