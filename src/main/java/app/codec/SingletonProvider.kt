package app.codec

import android.content.Context

/** Looks up the context's single instance of a service class. */
class SingletonProvider(private val context: Context) {
    /**
     * If getSystemService has no service of this class it returns null, and the call then yields
     * null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(type: Class<T>): T = context.getSystemService(type) as T
}
