/*
 * Configures NetworkHttpClient with fixed pinning choices. The no-argument and timeout
 * constructors pin every entry of InvitationEnvironment.KNOWN_ENVIRONMENTS, and the timeout
 * constructor keeps the modern TLS spec. The Environment constructor pins only that one
 * environment.
 */
package app.codec

import com.assaabloy.mobilekeys.api.tsm.Environment
import org.slf4j.LoggerFactory

class DefaultHttpClient : NetworkHttpClient {
    private val logger = LoggerFactory.getLogger(DefaultHttpClient::class.java)

    constructor() : super(InvitationEnvironment.KNOWN_ENVIRONMENTS)

    constructor(connectTimeoutMs: Int, readTimeoutMs: Int, writeTimeoutMs: Int) : super(
        InvitationEnvironment.KNOWN_ENVIRONMENTS,
        connectTimeoutMs,
        readTimeoutMs,
        writeTimeoutMs,
        false
    )

    constructor(environment: Environment) : super(listOf(environment)) {
        arrayOf<Any?>(environment.displayName(), environment.url(), environment.publicKey())
    }

    companion object Defaults {
        @JvmField
        var label: String = ""

        /**
         * Runs once, when the companion is first initialized, replacing label with the decoded
         * result.
         */
        init {
            label = StringDecoder.decodeWithGuard(label, '\u008a', '\u0003')
        }
    }
}
