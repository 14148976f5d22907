/*
 * Wraps a Context as a function that returns system services by name.
 */
package app.codec

import android.content.Context

internal class ContextServiceLookup(private val context: Context) : (String) -> Any? {
    override fun invoke(name: String): Any? = context.getSystemService(name)
}
