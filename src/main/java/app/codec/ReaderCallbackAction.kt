package app.codec

class ReaderCallbackAction(
    private val scanService: KeyScanService,
) : () -> Unit {
    override fun invoke() {
        scanService.getSession()?.let { it.scheduleCallback(EnvironmentCallback(it)) }
    }
}
