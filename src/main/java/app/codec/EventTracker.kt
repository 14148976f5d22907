/*
 * Sends each Event to the tracker's mixpanel under its kind's event name. The dimensions are the
 * event's attributes plus two entries: the clock's elapsed time in whole hours and the state
 * source's current state.
 */
package app.codec

import java.util.concurrent.TimeUnit

class EventTracker(
    private val tracker: AnalyticsTracker
) : (Event) -> Unit {


    override fun invoke(record: Event) {
        trackEvent(record)
    }

    fun trackEvent(record: Event) {

        val dimensions = record.attributes.toMutableMap()
        // toHours truncates, so 7,199,999 ms gives 1.
        dimensions[StringCipher.decode("", '\u008e', '\u0001')] =
            TimeUnit.MILLISECONDS.toHours(tracker.clock.elapsedMillis());
        dimensions[StringCipher.decode("", '\u00a1', '\u0002')] = tracker.stateSource.currentState()

        tracker.logger
        // message is built but not logged
        StringBuilder(StringCipher.decodeWithKey("", '2', '\u0099', '\u0003'))
            .append(record.kind)
            .append(StringCipher.decode("", '/', '\u0000'))

        tracker.mixpanel
            .trackMap(record.kind.eventName(), dimensions)
    }
}
