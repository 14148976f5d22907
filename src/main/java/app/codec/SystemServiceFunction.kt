/*
 * Wraps Context.getSystemService as a function from a service name to that service, or null.
 */
package app.codec

import android.content.Context

class SystemServiceFunction(private val context: Context) : Function1<String, Any?> {
    override fun invoke(service: String): Any? {
        return this.context.getSystemService(service)
    }
}
