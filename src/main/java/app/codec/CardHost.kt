package app.codec

import com.assaabloy.seos.access.apdu.StatusWord

import org.slf4j.Logger

internal interface CardHost {

    val registry: EventBus

    val identifier: String

    fun handleCommand(command: CardCommand)

    fun handleStatus(statusWord: StatusWord): Any? = null

    val state: Any?

    val logger: Logger

    val result: Any?
}
