package app.codec

import java.util.Collections
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class DeviceCache<T: ProximityDevice>(
    private val config: GattConnector,
    scheduler: Scheduler,
    internal val listener: ScanResponseListener,
    internal val callbacks: GattCallbackListener
) {

    private val log: Logger = LoggerFactory.getLogger(DeviceCache::class.java)!!

    internal var connectableCount: Int = 0
    private val devices = Collections.synchronizedMap(LinkedHashMap<String, T>())

    private val expiringDevices = TimedMapCallback(devices, this::evictExpired)

    private val cleanupTimer = ScheduledTask(scheduler,
            expiringDevices,
            config.scanCleanupInterval(), true)

    private val vendorData = AdvertisementParser(config.defaultAdvertisementVendorData())

    private fun hasDevices(): Boolean {
        return !devices.isEmpty()
    }

    /**
     * Returns a `List` of found devices in
     * the cache, sorted.
     *
     * @return list of found devices
     */
    fun getDevices(): List<T> {
        return sortedDevices()
    }

    private fun sortedDevices(): List<T> {
        return devices
            .values
            .sortedWith(DeviceComparator<T>())
    }

    /**
     * Remove stale devices from cache based on the scan timeout.
     *
     * @param now current time
     */
    fun evictExpired(now: Long) {
        /* Removal of expired devices */
        val hadDevices = hasDevices()
        val removalDeadline = now - config
                .scanTimeout()

        this.devices.entries.removeAll(CacheEvictionPredicate(this, removalDeadline))

        if (!hasDevices() && hadDevices) {
            /* Inform no longer interested when no
             * devices are left. */
            callbacks.onNoReadersInRange()
        }
    }

    open fun startCleanup() {
        cleanupTimer.cancel()
    }

    open fun resetCleanup() {
        cleanupTimer.cancel()
        cancelCleanup()
    }

    private fun cancelCleanup() {
        cleanupTimer.scheduleWithDefaultDelay()
    }

    fun findByAddress(address: String): T? {
        return this.devices.values.find {
            it.address().equals(address, true)
        }
    }

    /**
     * Registers a discovered scan result.
     *
     * @param result for registration
     */
    fun onScanResult(result: ScanData): T {
        val address = result.address()
        val first = devices.isEmpty()
        val profile = vendorData.parseAdvertisement(result.scanRecord())

        val new: Boolean
        var firstConnectable = false
        var device: T? = devices[address]

        if (device == null) {
            /* Create new device. */
            device = createDevice(address, profile)

            val source = device
                    .source.profile

            if (source.isExtended) {
                /* Count connectable devices and mark
                   the first one. */
                connectableCount++

                if (connectableCount == 1) {
                    firstConnectable = true
                }
            }

            devices[address] = device
            new = true
        }
        else {
            /* Mark as old device. */
            new = false
        }

        device.update(result, profile, config.rssiSensitivity())

        if (first) {
            /* Cache was empty before this result. */
            callbacks.onReadersInRange()
        }

        if (firstConnectable) {
            callbacks.onConnectableReaderInRange()
        }

        val preparedDevice = prepareDevice(device)

        if (new) {
            listener.onReaderAppeared(preparedDevice)
        }
        else {
            listener.onReaderUpdated(preparedDevice)
        }

        return preparedDevice
    }

    open fun clear() {
        devices.clear()
        connectableCount = 0
    }

    /**
     * Called when a device should be created.
     *
     * @param address address of the device
     * @param profile advertised profile
     * @return created device based on the type
     */
    abstract fun createDevice(address: String, profile: Advertisement): T

    /**
     * Prepares a device before it is reported.
     *
     * @param device the registered device
     * @return device to report
     */
    abstract fun prepareDevice(device: T): T
}
