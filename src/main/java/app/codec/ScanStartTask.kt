/*
 * When run, builds a BLE opening session for the controller and installs it. It creates a GATT
 * session and a scanner on the controller's executor and initialises the root opening trigger
 * against the controller. It then creates a reader controller and registers its receiver. Finally
 * it bundles these with a DeviceQuirks instance and an analytics-backed store into a
 * SessionContext assigned to the controller.
 */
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
        // The same quirks instance classifies the device for the GATT session and is kept in the
        // context.
        val quirks = DeviceQuirks()
        val session = scanController.gattSessionFactory
            .createSession(context, scanController.executor, scanConfig.lockServiceCodeUuids(),
                scanController, scanConfig.readerConnectionParams, quirks.classifyDevice())
        // The trigger is set up against the controller, and the same object is then stored in the
        // context as the mediator.
        scanConfig.rootOpeningTrigger.create(scanController)
        val scanner = scanController.createScanner(scanConfig, scanController.executor, scanConfig.readerScanningParams.signalFilterCreator)
        val triggerMediator = scanConfig.rootOpeningTrigger
        val store = ScanStoreRef(scanController.analytics)
        val readerFactory = scanController.connectionFactory
        val reader = readerFactory.createReaderController(context, scanController.executor, scanController, scanConfig)
        reader.registerReceiver()
        val ctx = BleOpeningController.SessionContext(quirks, context, scanner, triggerMediator, store, scanConfig, reader, session)
        // Assigned last, so every component already exists and the reader is registered when the
        // controller sees the context.
        scanController.sessionContext = ctx
        IntentFilter(StringDecoder.decodeWithGuard("", '\u00fc', '\u0001'))
            .also { it.addAction(StringDecoder.decodeWithGuard("", '\u0095', '\u0003')) }
    }
}
