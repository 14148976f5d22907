package app.codec

import android.content.Context
import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import java.util.Queue

class BleSessionProvider(private val context: Context, private val analytics: AnalyticsSink) : SessionFactory {

    override fun createSessionWith(callback: MobileKeysCallback, httpClient: HttpClient, endpointContext: EndpointContext, settingsStore: SettingsStore, queue: Queue<Credential>, list: List<ApplicationProperty>): CommandDispatcher {
        return CommandDispatcher(listOf(ConnectionStatusChecker(settingsStore)), analytics, callback)
    }

    override fun createSession(): CommandDispatcher {
        return CommandDispatcher(listOf(TokenStore(context), CredentialStore(context), PreferenceStateChecker(context)), analytics)
    }
}
