package app.codec

/** Times a reader session from [start] and, run by the host when the session ends, reports how long it was open. */
class ChannelHelper(private val keyStore: AnalyticsSink) : CardCommand {
    private val clock: Clock = SystemClock()
    private var startedAt = 0L

    fun start() {
        startedAt = clock.elapsedMillis()
    }

    override fun execute() {
        // Elapsed milliseconds are cast to Int; e.g. a session open for 1500 ms reports 1500.
        // Without an earlier start, the time since the clock's zero is reported.
        keyStore.trackEvent(DurationEvent((clock.elapsedMillis() - startedAt).toInt()))
    }
}
