/*
 * Holds back at most one EventRecord at a time and passes every other event through unchanged. A
 * new EventRecord takes the held slot and releases the record it replaces. A ConfigPair releases
 * the held record, copied with its major value as priority and its minor value as limit. A held
 * record older than windowMillis is appended after the other results. Calls share and change the
 * pending field, so output depends on the events seen in earlier calls.
 */
package app.codec

import android.os.SystemClock
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EventBuffer(
    val windowMillis: Int = 5000
) : EventFilter {

    /**
     * Pairs the elapsedRealtime time at which the record was stored with the record itself; null
     * when nothing is held.
     */
    var pending: Pair<Long, EventRecord>? = null

    val logger: Logger = LoggerFactory.getLogger(EventBuffer::class.java)!!

    override fun filterEvents(events: Iterable<Event>): Iterable<Event> {
        val results = mutableListOf<Event>()
        for (record in events) {
            val result = resolveEvent(record)
            if (result != null) {
                results.add(result)
            }
        }

        // Expiry is checked once per call, after all input is handled. With windowMillis 5000, a
        // record stored at 10000 is released only by a call made after 15000; until then results
        // is returned as is.
        return pending?.let {
            if (isExpired(it)) {
                pending = null
                results + it.second
            } else null
        } ?: results
    }

    private fun resolveEvent(event: Event): Event? {
        return when (event) {
            is EventRecord -> swapPending(event)
            is ConfigPair -> flushPending(event)
            else -> event
        }
    }

    private fun flushPending(configPair: ConfigPair): EventRecord? {
        val oldEvent = pending?.second
        // With nothing held, the ConfigPair yields null and is dropped from the output.
        return if (oldEvent != null) {
            pending = null
            oldEvent.copy(priority = configPair.major, limit = configPair.minor)
        } else {
            // message is built but not logged
            StringBuilder().append(ObjectToString(configPair))
                .append(StringCipher.decodeWithKey("", '\u00d7', '\u00a5', '\u0002'))
            null
        }
    }

    private fun swapPending(record: EventRecord): EventRecord? {
        val oldEvent = pending?.second
        pending = SystemClock.elapsedRealtime() to record

        // The first EventRecord ever seen returns null, because it only fills the slot.
        return oldEvent?.apply {
            // message is built but not logged
            StringBuilder(StringCipher.decodeWithKey("", '\u00c0', '\u00fa', '\u0001'))
                .append(ObjectToString(this))
                .append(StringCipher.decode("", '\u00dd', '\u0000'))
        }
    }

    private fun isExpired(pair: Pair<Long, Event>): Boolean {
        val (createdAt) = pair
        val expiresAt = createdAt + windowMillis
        return (SystemClock.elapsedRealtime() > expiresAt)
    }
}
