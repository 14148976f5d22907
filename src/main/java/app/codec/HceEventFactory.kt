/*
 * Builds HCE connection events, each with a new HceEventSource. INFO events carry the given reader
 * info type, OPENED events carry no info, and CLOSED events carry the caller's code with no info.
 */
package app.codec

import com.assaabloy.mobilekeys.api.ReaderConnectionEventType
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.hce.HceConnectionEvent

object HceEventFactory {

    @JvmStatic
    fun connectionEvent(type: ReaderConnectionInfoType): HceConnectionEvent {
        // connectionEvent and openedEvent both pass -1 in the code slot. Only closedEvent takes
        // that value from its caller.
        return HceConnectionEvent(
            HceEventSource(),
            ReaderConnectionEventType.INFO,
            -1,
            type
        )
    }

    @JvmStatic
    fun openedEvent(): HceConnectionEvent {
        return HceConnectionEvent(
            HceEventSource(),
            ReaderConnectionEventType.OPENED,
            -1,
            ReaderConnectionInfoType.INFO_NO_INFO
        )
    }

    @JvmStatic
    fun closedEvent(code: Int): HceConnectionEvent {
        return HceConnectionEvent(
            HceEventSource(),
            ReaderConnectionEventType.CLOSED,
            code,
            ReaderConnectionInfoType.INFO_NO_INFO
        )
    }
}
