/*
 * Function object that sends any throwable's message and the throwable itself to CrashReporter's
 * logger.
 */
package app.codec

object ErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        onError(e)
    }

    fun onError(e: Throwable) {
        CrashReporter.getLogger().error(e.message, e)
    }
}
