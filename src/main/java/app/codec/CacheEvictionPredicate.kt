package app.codec

/**
 * Predicate for evicting devices from the device cache.
 *
 * An entry is evicted when the current time exceeds its RSSI filter's last-seen time.
 *
 * For extended-profile devices, the eviction also decrements the connectable device
 * count and notifies the cache callbacks when it reaches zero.
 */
internal class CacheEvictionPredicate<T : ProximityDevice>(
    private val cache: DeviceCache<T>,
    private val currentTime: Long
) : (Map.Entry<String, T>) -> Boolean {

    /**
     * @return true if the entry was evicted, false if it was retained
     */
    override fun invoke(entry: Map.Entry<String, T>): Boolean = entry.evict()

    /**
     * Evaluates a single cache entry for eviction.
     *
     * @return true if the entry was evicted, false if it was retained
     */
    private fun Map.Entry<String, T>.evict(): Boolean {
        val proximityDevice = value
        return if (currentTime > proximityDevice.rssiFilter.lastTimestamp) {
            // If extended profile, update total number of connectable
            if (proximityDevice.source.profile.isExtended) {
                cache.connectableCount--

                // No connectable devices left
                if (cache.connectableCount <= 0) {
                    cache.callbacks.onNoConnectableReaderInRange()
                }
            }

            val evictedDevice = cache.prepareDevice(proximityDevice)
            cache.listener.onReaderDisappeared(evictedDevice)
            true
        } else {
            false
        }
    }
}
