/*
 * Wraps the opening of one reader URI as a no-argument function whose invocation calls the
 * controller's synchronous open.
 */
package app.codec

import android.net.Uri
import com.assaabloy.mobilekeys.api.network.NetworkReaderController

internal class OpenReaderAction(private val client: NetworkReaderController, private val uri: Uri) : () -> Unit {
    fun openReader() {
        client.openNetworkReaderSynchronous(uri)
    }

    override fun invoke() {
        openReader()
    }
}
