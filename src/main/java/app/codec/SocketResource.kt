/*
 * Implements a SeosResource over a plain TCP socket. open connects to the URI's host and port,
 * read takes one buffer-full and parses it as an APDU command, and write sends an APDU result's
 * bytes. The socket exists from construction with the packet timeout as its read timeout, so open
 * must run before read or write. Streams and close are reached through Socket methods looked up by
 * name, and IO failures surface as SeosResourceException.
 */
package app.codec

import android.net.Uri

import com.assaabloy.mobilekeys.api.SeosResource
import com.assaabloy.mobilekeys.api.SeosResourceException
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult

import app.text.MethodNameDecoder

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException

class SocketResource : SeosResource {

    /**
     * Created in the constructor and never replaced for the life of the instance.
     */
    private val socket: Socket
    /**
     * Reused by every read. Only one read call is made per command, so a command longer than the
     * buffer, or split across TCP segments, is parsed from only the part that arrived.
     */
    private val buffer: ByteArray
    private val parameters: NetworkParameters
    private val uri: Uri

    /**
     * bufferSize defaults to 1048576 bytes, which is 1 MiB.
     */
    constructor(parameters: NetworkParameters, uri: Uri, bufferSize: Int = 1048576) {
        this.parameters = parameters
        this.uri = uri
        this.socket = Socket()
        // The packet timeout becomes SO_TIMEOUT, so a blocking read that waits longer throws
        // SocketTimeoutException, which read wraps in SeosResourceException.
        this.socket.setSoTimeout(parameters.packetTimeout())
        this.buffer = ByteArray(bufferSize)
    }


    override fun close() {
        try {
            // The socket method is looked up by name at runtime
            val socketMethod = Socket::class.java.getMethod(MethodNameDecoder.decode("", 'T', '\u0001'))
            try {
                socketMethod.invoke(socket)
            } catch (e: InvocationTargetException) {
                // Unwraps the reflected call's failure so an IOException from the socket reaches
                // the catch below. The cause is asserted non-null.
                throw e.cause!!
            }
        } catch (e: IOException) {
            // Handle low-level socket termination failures
            throw SeosResourceException(StringDecoder.decodeWithGuard("", '@', '\u0004'), e)
        }
    }

    override fun open() {
        try {
            // A URI with no host throws NullPointerException, rethrown unwrapped. A URI with no
            // explicit port gives -1, which InetSocketAddress rejects with
            // IllegalArgumentException.
            val address = InetSocketAddress(
                uri.host ?: throw NullPointerException(),
                uri.port
            )

            // A connection timeout of zero means Socket.connect waits without limit.
            socket.connect(address, parameters.connectionTimeout())
        } catch (e: Exception) {
            // SocketTimeoutException is an IOException, so the first branch covers both. Every
            // other exception propagates unchanged.
            when (e) {
                is IOException, is SocketTimeoutException -> throw SeosResourceException(StringDecoder.decodeWithGuard("", '¶', '\u0005'), e)
                else -> throw e
            }
        }
    }

    override fun read(): ApduCommand? {
        try {
            // The socket method is looked up by name at runtime
            val socketMethod = Socket::class.java.getMethod(MethodNameDecoder.decode("", 'Ñ', '\u0001'))
            val inputStream = try {
                socketMethod.invoke(socket) as InputStream
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }

            // One call returns whatever bytes are available, up to the buffer size. -1 means the
            // peer closed the stream and becomes a null command. With 12 bytes read, buffer
            // indices 0 to 11 are parsed.
            val bytesRead = inputStream.read(buffer)
            return if (bytesRead == -1) null else ApduCommand.parse(buffer.copyOfRange(0, bytesRead))
        } catch (e: Exception) {
            when (e) {
                is IOException, is SocketTimeoutException ->
                    throw SeosResourceException(StringDecoder.decodeWithGuard("", '9', '\u0003'), e)
                else -> throw e
            }
        }

    }

    /**
     * Only IOException is wrapped here. Reflection or cast failures propagate as they are.
     */
    override fun write(result: ApduResult) {
        try {
            // The socket method is looked up by name at runtime
            val socketMethod = Socket::class.java.getMethod(MethodNameDecoder.decodeWide("", 'Ó', '\u0007', '\u0001'))
            val outputStream = try {
                socketMethod.invoke(socket) as OutputStream
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The whole encoded result is written in one call, with no explicit flush.
            outputStream.write(result.toBytes())
        } catch (e: IOException) {
            throw SeosResourceException(StringDecoder.decodeWithGuard("", '%', '\u0003'), e)
        }
    }
}
