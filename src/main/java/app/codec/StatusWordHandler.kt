/*
 * Passes a status word to the session host's handleStatus. If that yields an event, posts it on
 * the host's event bus and returns Unit; otherwise posts nothing and returns null.
 */
package app.codec

import com.assaabloy.seos.access.apdu.StatusWord

internal class StatusWordHandler(private val owner: SeosReaderSession) : Function1<StatusWord, Unit?> {
    override fun invoke(status: StatusWord): Unit? {
        val event = SeosReaderSession.getHost(owner).handleStatus(status)
        if (event != null) {
            SeosReaderSession.getHost(owner).eventBus.post(event)
            return Unit
        }
        return null
    }
}
