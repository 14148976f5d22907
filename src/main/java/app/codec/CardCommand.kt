package app.codec

/** Work a reader session hands to its host to run when it ends. */
interface CardCommand {
    /**
     * ChannelHelper reports how long the session was open from here.
     */
    fun execute()
}
