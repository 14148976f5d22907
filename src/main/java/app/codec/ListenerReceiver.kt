/*
 * Forwards EventBus events to one stored listener: registerReceiver saves the listener and
 * subscribes for eventClass, onEvent passes each event to the callback, and unregisterReceiver
 * clears the listener and unsubscribes.
 */
package app.codec

import android.content.Context

import com.assaabloy.mobilekeys.api.EventReceiver

open class ListenerReceiver<ListenerType>(
    context: Context,
    private val eventClass: Class<*>,
    private val callback: Callback<ListenerType>,
) : EventReceiver {

    private val registry: EventBus = EventBus.getInstance(context.applicationContext)
    private var listener: ListenerType? = null

    interface Callback<ListenerType> {
        fun eventReceived(listener: ListenerType, event: Any)
    }

    override fun onEvent(event: Any) {
        // Read once into a local so the null check and the callback use the same value; events
        // that arrive while no listener is set are dropped.
        val currentListener = listener
        if (currentListener != null) {
            callback.eventReceived(currentListener, event)
        }
    }

    open fun registerReceiver(listener: ListenerType) {
        this.listener = listener
        registry.register(this, eventClass)
    }

    open fun unregisterReceiver() {
        listener = null
        registry.unregister(this, eventClass)
    }
}
