package app.codec

import java.io.Closeable

/**
 * A simple [Closeable] scope that tracks a list of closeables and closes
 * them in reverse order when [close] is called.
 */
class CloseableScope : Closeable {

    private val closeables = mutableListOf<Closeable>()

    /** Register a [Closeable] with this scope. */
    fun <T : Closeable> T.register(): T = apply { closeables.add(this) }

    override fun close() {
        var error: Throwable? = null
        for (i in closeables.indices.reversed()) {
            try {
                closeables[i].close()
            } catch (t: Throwable) {
                if (error == null) error = t
            }
        }
        if (error != null) throw error
    }
}
