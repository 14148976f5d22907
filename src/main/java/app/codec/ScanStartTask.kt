package app.codec

import android.content.Context
import android.content.IntentFilter
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

class ScanStartTask(
    private val scanController: BleOpeningController,
    private val context: Context,
    private val scanConfig: ScanConfiguration
) : Runnable {
    override fun run() {
        val quirks = DeviceQuirks()
        val session = scanController.getTriggerMediator()
            .createSession(context, scanController.getExecutor(), scanConfig.lockServiceCodeUuids(),
                scanController, scanConfig.readerConnectionParams, quirks.classifyDevice())
        scanConfig.rootOpeningTrigger.create(scanController)
        val scanner = scanController.createScanner(scanConfig, scanController.getExecutor(), scanConfig.readerScanningParams.signalFilterCreator)
        val triggerMediator = scanConfig.rootOpeningTrigger
        val store = ScanStoreRef(scanController.getScanStore())
        val readerFactory = scanController.getConnectionFactory()
        val reader = readerFactory.createReaderController(context, scanController.getExecutor(), scanController, scanConfig)
        reader.registerReceiver()
        val ctx = BleOpeningController.SessionContext(quirks, context, scanner, triggerMediator, store, scanConfig, reader, session)
        scanController.setSessionContext(ctx)
        IntentFilter(StringDecoder.decodeWithGuard("", '\u00fc', '\u0001'))
            .also { it.addAction(StringDecoder.decodeWithGuard("", '\u0095', '\u0003')) }
        scanController.getLogger()
    }
}
