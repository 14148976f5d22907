package app.codec

/**
 * Predicate for evicting devices from the device cache.
 *
 * An entry is evicted when the current time exceeds its RSSI filter's last-seen time.
 *
 * For extended-profile devices, the eviction also decrements the connectable device
 * count and notifies the cache callbacks when it reaches zero.
 */
internal class CacheEvictionPredicate(
    private val cache: DeviceCache,
    private val currentTime: Long
) : (Map.Entry<String, ProximityDevice>) -> Boolean {

    /**
     * @return true if the entry was evicted, false if it was retained
     */
    override fun invoke(entry: Map.Entry<String, ProximityDevice>): Boolean = entry.evict()

    /**
     * Evaluates a single cache entry for eviction.
     *
     * @return true if the entry was evicted, false if it was retained
     */
    private fun Map.Entry<String, ProximityDevice>.evict(): Boolean {
        val proximityDevice = value
        return if (currentTime > proximityDevice.rssiFilter.lastSeen) {
            // If extended profile, update total number of connectable
            if (proximityDevice.source.pattern.isExtended) {
                cache.numberOfConnectableDevices--

                // No connectable devices left
                if (cache.numberOfConnectableDevices <= 0) {
                    cache.callbacks.notifyEmpty()
                }
            }

            val evictedDevice = cache.prepareDevice(proximityDevice)
            cache.listener.onEvicted(evictedDevice)
            true
        } else {
            false
        }
    }
}
