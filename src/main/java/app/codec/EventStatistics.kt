/*
 * Decides which events get reported by checking each event's kind name against an allowed set. The
 * set starts from a stored preference value, which defaults to every Event.Kind name. The
 * constructor then starts an asynchronous GET to the endpoint, and a successful response replaces
 * the filter and writes its events back to preferences. The endpoint is a storage base URL with a
 * device and client path appended. When that URL cannot be parsed, the endpoint is null and no
 * fetch is started.
 */
package app.codec

import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Build
import com.assaabloy.mobilekeys.api.internal.statistics.ValidEventFilter
import com.google.gson.Gson
import decoder.MethodNameDecoder
import java.lang.reflect.InvocationTargetException
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.util.concurrent.Executor
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EventStatistics(
    context: Context,
    clientName: String,
    private val preferences: SharedPreferences,
    private val client: HttpClient,
    private val endpoint: String? = buildEndpointUrl(ContextHelper.getStorageName(context), clientName),
    private val executor: Executor = AsyncTask.THREAD_POOL_EXECUTOR
) : EventProcessor {

    constructor(context: Context, clientName: String) :
        this(context, clientName, DeviceSettings.getPreferencesFor(context), NetworkHttpClient())

    /**
     * Property initializers and init blocks run in declaration order, so the filter already exists
     * when init calls fetchEvents. A stored set takes precedence over the default of all kind
     * names.
     */
    private var eventFilter: ValidEventFilter =
        ValidEventFilter(
            preferences.getStringSet(
                StringDecoder.decodeAndIntern("", 's', '\u001c', '\u0000'), loadEventNames()
            ) ?: throw NullPointerException()
        )

    init {
        fetchEvents()
    }

    companion object {
        private var statsKey: String = ""
        private var endpointPath: String = ""
        private val logger: Logger = LoggerFactory.getLogger(EventStatistics::class.java)

        init {
            statsKey = StringDecoder.decodeWithGuard(statsKey, '\u0010', '\u0000')
            endpointPath = StringDecoder.decodeAndIntern(endpointPath, '\u008E', '\u0006', '\u0003')
        }

        private fun buildEndpointUrl(statsBaseUrl: String, clientName: String): String? {
            val userAgentHeader = buildUserAgent(clientName)

            try {
                val url = URL(statsBaseUrl)
                // Keeps the protocol, host and port of the base URL and appends the built path to
                // its path. Any query or fragment of the base URL is dropped.
                return URI(url.protocol, null, url.host, url.port, url.path + userAgentHeader, null, null).toURL().toExternalForm()
            } catch (e: MalformedURLException) {
            } catch (e: URISyntaxException) {
            }

            // An unusable base URL leaves the endpoint unset.
            return null
        }

        /**
         * Joins manufacturer, model and OS release with slashes, placed between two decoded
         * pieces. The client name and a trailing slash follow them.
         */
        private fun buildUserAgent(clientName: String): String {
            val builder = StringBuilder()
            builder
                .append(StringDecoder.decodeWithGuard("", '\u001D', '\u0000')).append(Build.MANUFACTURER)
                .append('/').append(Build.MODEL).append('/')
                .append(Build.VERSION.RELEASE).append(StringDecoder.decodeAndIntern("", 'Ö', 'K', '\u0001'))
                .append(clientName)

            builder.append('/')

            return builder.toString()
        }
    }

    private fun fetchEvents() {
        // A null endpoint means the base URL could not be parsed, and no request is made.
        val url = endpoint ?: return
        client.fetchDeferred(url, HttpClient.Method.GET).task(
            ErrorHandler,
            { response ->
                if (response.isSuccess()) {
                    // The whole filter is replaced, so later processOne calls test against the
                    // response's event list rather than the stored one.
                    eventFilter = Gson().fromJson(response.body, ValidEventFilter::class.java)
                    // Looks up a preferences method by a decoded name and calls it with no
                    // arguments. Its result is used as the editor.
                    val method = SharedPreferences::class.java.getMethod(MethodNameDecoder.decodeKeyed("", 'W', '&', '\u0000'))
val os = arrayOf<Any>()
                    val editor = try {
                        method.invoke(preferences, *os) as SharedPreferences.Editor
                    } catch (e: InvocationTargetException) {
                        // InvocationTargetException wraps whatever the called method threw, and
                        // rethrowing its cause surfaces that original exception.
                        throw e.cause!!
                    }
                    // Saves the new event set, so the next construction starts from it even before
                    // any fetch succeeds. apply writes asynchronously.
                    editor.putStringSet(StringDecoder.decodeWithGuard("", '\u008C', '\u0002'), eventFilter.events).apply()
                }
            }).executeOnExecutor(executor)
    }

    /**
     * Builds the default allowed set from the event name of every Event.Kind value. Until a stored
     * or fetched set replaces it, every event passes processOne.
     */
    private fun loadEventNames(): Set<String> {
        val eventNames = HashSet<String>()
        for (kind in Event.Kind.values()) {
            eventNames.add(kind.eventName())
        }
        return eventNames
    }

    override fun filterEvents(events: Iterable<Event>): List<Event> {
        return super.filterEvents(events)
    }

    /**
     * Returns the event unchanged when its kind name is in the current filter, and returns null
     * otherwise.
     */
    override fun processOne(event: Event): Event? {
        val eventName = event.kind.eventName()
        return if (eventFilter.events.contains(eventName)) event else null
    }
}
