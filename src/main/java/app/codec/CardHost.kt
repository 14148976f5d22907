/*
 * Describes a host that takes card commands and status words, with an event bus, logger,
 * identifier and opened/closed events.
 */
package app.codec

import com.assaabloy.seos.access.apdu.StatusWord

import org.slf4j.Logger

internal interface CardHost {

    val eventBus: EventBus

    val identifier: String

    fun handleCommand(command: CardCommand)

    fun handleStatus(statusWord: StatusWord): Any? = null

    val closedEvent: Any?

    val logger: Logger

    val openedEvent: Any?
}
