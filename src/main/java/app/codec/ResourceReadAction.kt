/*
 * A no-argument function that returns whatever the wrapped SeosResource's read yields.
 */
package app.codec

import com.assaabloy.mobilekeys.api.SeosResource

class ResourceReadAction(
    private val resource: SeosResource,
) : () -> Any? {
    override fun invoke(): Any? {
        return resource.read()
    }
}
