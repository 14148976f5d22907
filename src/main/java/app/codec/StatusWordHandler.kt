package app.codec

import com.assaabloy.seos.access.apdu.StatusWord

internal class StatusWordHandler(private val owner: SeosReaderSession) : Function1<StatusWord, Unit?> {
    override fun invoke(status: StatusWord): Unit? {
        val status2 = SeosReaderSession.getHost(owner).handleStatus(status)
        if (status2 != null) {
            SeosReaderSession.getHost(owner).registry.post(status2)
            return Unit
        }
        return null
    }
}
