/*
 * Builds the command dispatchers for two startup phases: a connection-status check that reads the
 * settings store, and a migration over token, credential and preference stores.
 */
package app.codec

import android.content.Context
import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import java.util.Queue

class StartupSteps(private val context: Context, private val analytics: AnalyticsSink) : StartupStepFactory {

    override fun createEndpointCheck(callback: MobileKeysCallback, httpClient: HttpClient, endpointContext: EndpointContext, settingsStore: SettingsStore, queue: Queue<PendingRequest>, list: List<ApplicationProperty>): CommandDispatcher {
        // Of the parameters, only settingsStore and callback are used. The dispatcher gets a
        // single checker step.
        return CommandDispatcher(listOf(ConnectionStatusChecker(settingsStore)), analytics, callback)
    }

    override fun createMigration(): CommandDispatcher {
        // Built without a callback, with the three steps passed in this order.
        return CommandDispatcher(listOf(TokenStore(context), CredentialStore(context), PreferenceStateChecker(context)), analytics)
    }
}
