/*
 * Wraps the scan service's session in a DelegatingRunnable and schedules it on that session; does
 * nothing when there is no session.
 */
package app.codec

class ReaderCallbackAction(
    private val scanService: KeyScanService,
) : () -> Unit {
    override fun invoke() {
        scanService.session?.let { it.scheduleCallback(DelegatingRunnable(it)) }
    }
}
