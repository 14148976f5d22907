package app.codec

/** A step that checks, and where needed migrates, what the SDK has stored. */
interface CommandItem {
    fun checkState(): Result

    /**
     * This is what checkState returns; CommandDispatcher acts only on exceptions, not on these
     * values.
     */
    enum class Result {
        NOT_NEEDED, NOT_FOUND, SKIPPED, SUCCESS, FAILED
    }
}
