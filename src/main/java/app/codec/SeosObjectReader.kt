/*
 * Exposes a SeosInputStream as a function; each invocation makes one readObject call on the same
 * stream.
 */
package app.codec

import com.assaabloy.seos.access.domain.SeosInputStream
import com.assaabloy.seos.access.domain.SeosObject

internal class SeosObjectReader(private val stream: SeosInputStream) : () -> SeosObject {
    override fun invoke(): SeosObject {
        return stream.readObject()
    }
}
