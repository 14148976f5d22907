package app.codec

import android.net.Uri

internal class OpenReaderAction(private val client: NetworkReader, private val uri: Uri) : () -> Unit {
    fun openReader() {
        client.openNetworkReaderSynchronous(uri)
    }

    override fun invoke() {
        openReader()
    }
}
