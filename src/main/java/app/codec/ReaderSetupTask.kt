/*
 * Configures a PeripheralModeHandler through its static accessors. It resets it, attaches the
 * context and marks it inactive, then installs a reader config, a GATT server, a keystore callback
 * and a started connector. Later steps read the scanner, retry policy, reader host and connector
 * factory back from the handler, so they use whatever it holds after the reset and earlier steps.
 */
package app.codec

import android.content.Context

import com.assaabloy.mobilekeys.api.MobileKeysApi

/**
 * controller is the handler being set up, and it is also passed to the GATT server factory and the
 * connector factory. context is attached to it and given to both factories.
 */
class ReaderSetupTask(val controller: PeripheralModeHandler, val context: Context) : Runnable {

    /**
     * The reader config keeps only the keys of the lock service code UUID map, as a list. If the
     * handler has no reader host, a NullPointerException stops the run after the server is set, so
     * no connector is created. The connector is started before it is stored on the handler.
     */
    override fun run() {
        // 1. Reset state
        PeripheralModeHandler.resetState(controller)

        // 2. Set Context
        PeripheralModeHandler.attachContext(controller, context)
        
        // 3. Set Active Status
        PeripheralModeHandler.setActive(controller, false)

        // 4. Configure lock service UUIDs
        PeripheralModeHandler.setConfig(
            controller,
            BleReaderConfig(
                MobileKeysApi
                    .getInstance()
                    .readerConnectionController
                    .scanConfiguration
                    .lockServiceCodeUuids()
                    .keys
                    .toList()
            )
        )

        // 5. Initialize GATT Server
        PeripheralModeHandler.setServer(
            controller,
            GattServerFactory.create(
                context,
                PeripheralModeHandler.getScanner(controller),
                PeripheralModeHandler.getRetryPolicy(controller),
                controller
            )
        )

        // 6. Setup KeyStore Callback
        PeripheralModeHandler.setKeyStoreCallback(
            controller,
            KeyStoreCallback(
                (PeripheralModeHandler.getReaderHost(controller)
                    ?: throw NullPointerException())
                    .notifier
            )
        )

        // 7. Initialize Connector using the Factory
        PeripheralModeHandler.setConnector(
            controller,
            PeripheralModeHandler.getConnectorFactory(controller).createConnection(
                PeripheralModeHandler.getScanner(controller),
                context,
                controller,
                PeripheralModeHandler.getRetryPolicy(controller)
            ).apply { start() }
        )
    }
}
