/*
 * On expiry, passes the current elapsed-realtime reading to dispatchEvents, but only when
 * pendingEvents has at least one entry.
 */
package app.codec

import android.os.SystemClock

class TimedMapCallback<T>(
    val pendingEvents: Map<String, T>,
    val dispatchEvents: (Long) -> Unit
) : Expirable<Void?> {
    override fun onExpired(value: Void?) {
        if (pendingEvents.isNotEmpty())
            dispatchEvents(SystemClock.elapsedRealtime())
    }
}
