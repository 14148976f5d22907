/*
 * Sends app analytics to Mixpanel: on construction it registers user, SDK, device and build
 * details as super properties, and later calls add a device id to them. Events passed to
 * trackEvent first go through each EventFilter in list order, and each remaining event goes to a
 * new EventTracker. provisionKey records the device id and emits an IntEvent only when the
 * preference-backed store accepts the new key id. The device fingerprint string seeds that store
 * and is also sent as a property.
 */
package app.codec

import android.content.Context
import android.content.pm.ApplicationInfo
import com.assaabloy.mobilekeys.api.EventParameters
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AnalyticsTracker(
    context: Context,
    private val deviceInfo: SettingsStore,
    private val sessionInfo: DeviceSettings,
    private val userId: String,
    private val eventParameters: EventParameters,
    private val eventFilters: List<EventFilter>
) : AnalyticsSink {

    companion object DEFAULTS {
        private var stringKeyA = StringDecryptor.decrypt("", '}', '\u00f2', '\u0002')
        private var stringKeyI = StringDecryptor.decode("", '_', '\u0004')
        private var stringKeyE = StringDecryptor.decode("", '\u0002', '\u0004')
        private var stringKeyK = StringDecryptor.decode("", '\t', '\u0003')
        private var stringKeyC = StringDecryptor.decode("", '\u0012', '\u0002')
        private var stringKeyG = StringDecryptor.decode("", ',', '\u0001')
        private var stringKeyL = StringDecryptor.decode("", '\u0098', '\u0000')
        private var stringKeyD = StringDecryptor.decode("", '\u00c4', '\u0004')
        private var stringKeyH = StringDecryptor.decrypt("", '\u0017', '\u00af', '\u0003')
        private var stringKeyJ = StringDecryptor.decode("", '\u0019', '\u0002')
        private var stringKeyB = StringDecryptor.decrypt("", '\u001a', 'u', '\u0003')
        private var stringKeyF = StringDecryptor.decode("", '\u00e2', '\u0001')

        private fun isFeatureEnabled(): Boolean = false
    }

    /**
     * Seeded with the same fingerprint that registerProperties sends, and backed by the app's
     * preferences from DeviceSettings.
     */
    private val superPropertyStore: PreferenceKeyUpdater = PreferenceKeyUpdater(
        buildDeviceFingerprint(deviceInfo),
        DeviceSettings.getPreferencesFor(context)
    )
    /**
     * Must be declared before the init block, because property initializers and init blocks run in
     * order and registerProperties needs mixpanel already set.
     */
    internal val mixpanel: MixpanelAPI = initMixpanel(context)
    private val isDebuggable: Boolean = isAppDebuggable(context)
    internal val logger: Logger = LoggerFactory.getLogger(AnalyticsTracker::class.java)
    internal val clock: Clock = SystemClock()
    /**
     * The lambda reads isSeosReady each time it runs, so it gives the current session state rather
     * than a value captured at construction.
     */
    internal val stateSource = StateSource { sessionInfo.isSeosReady }

    init {
        registerProperties()
    }

    override fun setDeviceId(deviceId: String) {
        val identProps = buildSuperProperties(deviceId)
        mixpanel.registerSuperPropertiesMap(identProps)
    }

    override fun registerProperties() = with(mutableMapOf<String, Any>()) {
        put(StringDecryptor.decode("", 'l', '\u0003'), userId)
        put(StringDecryptor.decrypt("", '\u00d7', 'e', '\u0000'), deviceInfo.mobileSdkVersion)
        put(StringDecryptor.decode("", 'g', '\u0005'), buildDeviceFingerprint(deviceInfo))
        put(StringDecryptor.decode("", '\u00e9', '\u0004'), deviceInfo.isRegistered)
        // isFeatureEnabled always returns false, so this property is always sent as false.
        put(StringDecryptor.decrypt("", '\u00b6', '#', '\u0000'), isFeatureEnabled())
        put(StringDecryptor.decode("", 'U', '\u0003'), isDebuggable)
        val customEventValue = eventParameters.customEventValue()
        // With no custom value, the entry is left out of the map and a super property is
        // unregistered from Mixpanel instead.
        if (customEventValue != null) {
            put(StringDecryptor.decode("", '\u00ff', '\u0005'), customEventValue)
        } else {
            mixpanel.unregisterSuperProperty(StringDecryptor.decode("", 'f', '\u0003'))
        }

        mixpanel.registerSuperPropertiesMap(this)
    }

    /**
     * The AND is applied before the comparison: flags 0x6 with flag 0x2 gives 0x2, which is
     * nonzero, so true; flags 0x4 gives 0, so false.
     */
    fun hasFlag(flags: Int, flag: Int): Boolean = flags and flag != 0

    override fun trackEvent(event: Event) {
        dispatchEvent(event, EventTracker(this))
    }

    override fun timeEvent(entry: Event.Kind) {
        mixpanel.timeEvent(entry.name)
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class)
    override fun provisionKey(deviceId: String, keyId: Int) {
        val identProps = buildSuperProperties(deviceId)
        mixpanel.registerSuperPropertiesMap(identProps)
        // The event is tracked only when updateStoredKey returns true; the identity properties are
        // registered either way.
        if (superPropertyStore.updateStoredKey(keyId)) {
            val event = IntEvent(keyId)
            trackEvent(event)
        }
    }

    private fun initMixpanel(context: Context):MixpanelAPI {
        return MixpanelAPI.getInstance(context, StringDecryptor.decrypt("", '\u009f', '\u000f', '\u0001'))
    }

    // Runs the event through every filter in turn, then hands each remaining event to the handler
    private fun dispatchEvent(event: Event, handler: (Event) -> Unit) {
        // Filters compose left to right: with filters f1 then f2 the result is
        // f2.filterEvents(f1.filterEvents(initial)), and an empty filter list leaves the initial
        // collection as it is.
        val events =
            Diagnostics.singleEvent(event)
                .run { eventFilters.fold(this) { remaining, filter -> filter.filterEvents(remaining) } }
        events
            .forEach { handler(it) }
    }

    private fun buildSuperProperties(deviceId: String?) = with(mutableMapOf<String, Any?>()) {
        // A null deviceId leaves its entry out, but the second entry is added in every case.
        if (deviceId != null) {
            put(StringDecryptor.decode("", '\u0015', '\u0002'), deviceId)
        }
        put(StringDecryptor.decode("", '$', '\u0000'), "")
        this
    }

    private fun buildDeviceFingerprint(deviceInfo: SettingsStore) =
        "${deviceInfo.deviceManufacturer}${deviceInfo.osVersion}${deviceInfo.mobileSdkVersion}"

    private fun isAppDebuggable(context: Context) =
        hasFlag(context.applicationInfo.flags, ApplicationInfo.FLAG_DEBUGGABLE)
}
