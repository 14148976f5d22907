package app.codec

import com.assaabloy.seos.access.apdu.StatusWord

class StatusWordHandler(private val owner: SeosReaderSession) : Function1<StatusWord, Unit?> {
    override fun invoke(status: StatusWord): Unit? {
        val status2 = owner.sessionHost.handleStatus(status)
        if (status2 != null) {
            owner.sessionHost.registry.register(status2)
            return Unit
        }
        return null
    }
}
