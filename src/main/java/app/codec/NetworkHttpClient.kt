/*
 * Runs HTTP calls through one OkHttpClient that is built in the init block and shared by every
 * request. That client also shares one in-memory cookie jar. fetch and fetchWithBody pass a fixed
 * accept type to execute. execute parses the URI, builds a call through buildRequest, runs it
 * synchronously and converts the reply in parseResponse.
 */
package app.codec

import com.assaabloy.mobilekeys.api.tsm.Environment
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.bouncycastle.util.encoders.Base64
import org.slf4j.LoggerFactory

/**
 * Implementation of [HttpClient] that executes network requests with OkHttp,
 * optionally pinning the certificates of the given environments.
 */
open class NetworkHttpClient(
    environments: List<Environment>? = null,
    connectTimeoutMs: Int = DEFAULT_CONNECT_TIMEOUT,
    readTimeoutMs: Int = DEFAULT_READ_TIMEOUT,
    writeTimeoutMs: Int = DEFAULT_WRITE_TIMEOUT,
    skipConnectionSpecs: Boolean = false
) : HttpClient {
    /**
     * Assigned only in the init block; its connection pool and cookies are shared by all calls.
     */
    private val httpClient: OkHttpClient

    private val logger = LoggerFactory.getLogger(NetworkHttpClient::class.java)

    /**
     * Must stay declared above the init block, which hands it to the builder.
     */
    private val cookieJar = InMemoryCookieJar()

    private fun buildRequest(method: HttpClient.Method, url: URL, acceptedReturnType: String, payload: String?): Call {
        val builder = Request.Builder()
            .url(url)
            .addHeader(StringDecoder.decodeWithGuard("", 'Ý', '\u0000'), acceptedReturnType)
            .addHeader(StringDecoder.decodeAndIntern("", '~', 'ü', '\u0000'), acceptedReturnType)

        // GET never gets a body, and a null payload gives none either; OkHttp rejects a missing
        // body for methods that require one, and execute rewraps that error.
        val body = if (method != HttpClient.Method.GET && payload != null) {
            // The fixed mediaType is used only for a non-empty payload with that one accept type;
            // otherwise the accept string is parsed, and an unparsable one gives a null content
            // type.
            val contentType = if (payload.isNotEmpty() && acceptedReturnType == StringDecoder.decodeWithGuard(
                    "",
                    '0',
                    '\u0000'
                )
            )
                mediaType
            else
                MediaType.parse(acceptedReturnType)
            RequestBody.create(contentType, payload)
        } else {
            null
        }

        // The enum constant's name is sent as the HTTP verb.
        builder.method(method.name, body)

        // Credentials from the URL's user info are sent Base64-encoded in a header
        if (url.userInfo != null) {
            // The user info is encoded with textCharset, and the header value is a decoded prefix
            // followed by the Base64 text.
            val base64Credentials = Base64.encode(url.userInfo.toByteArray(textCharset))
            builder.addHeader(
                StringDecoder.decodeAndIntern("", '6', 'x', '\u0002'),
                StringBuilder(StringDecoder.decodeAndIntern("", '\u0097', '\u00c0', '\u0003')).append(String(base64Credentials, textCharset)).toString()
            )
        }

        // The call is returned unexecuted; execute runs it.
        return httpClient.newCall(builder.build())
    }

    private fun parseResponse(response: Response, url: URL): ApiResponse {
        val responseCode = response.code()
        // Reads the whole body as a string, or null when there is no body.
        val contents = response.body()?.string()

        if (ApiResponse.isSuccessCode(responseCode)) {
            arrayOf<Any?>(responseCode, url.toString(), contents)
        } else {
            arrayOf<Any?>(url, responseCode, contents)
        }

        // Only 503 throws; every other status, including 4xx and 5xx, is returned as an
        // ApiResponse.
        if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            throw NetworkException(StringDecoder.decodeWithGuard("", 'U', '\u0002'))
        }
        return ApiResponse(responseCode, contents)
    }

    override fun fetch(uri: String, method: HttpClient.Method): ApiResponse =
        execute(uri, StringDecoder.decodeAndIntern("", 'G', '±', '\u0001'), null, method)

    override fun execute(
        uri: String,
        acceptableReturnType: String,
        payload: String?,
        method: HttpClient.Method
    ): ApiResponse {
        arrayOf<Any?>(method.name, uri, payload)
        try {
            // A malformed URI throws here and ends up as a NetworkException.
            val url = URL(uri)
            val okHttpRequest = buildRequest(method, url, acceptableReturnType, payload)
            val response = okHttpRequest.execute()
            return parseResponse(response, url)
        } catch (e: Exception) {
            // Every failure is wrapped, including the NetworkException from a 503, which then
            // becomes the cause.
            throw NetworkException(e.message, e)
        }
    }

    /**
     * Returns an action built from this client, uri and method rather than a response.
     */
    override fun fetchDeferred(uri: String, method: HttpClient.Method): () -> ApiResponse =
        LazyLookupAction(this, uri, method)

    /**
     * Uses a fixed accept type different from fetch, and body may be null.
     */
    override fun fetchWithBody(uri: String, body: String?, method: HttpClient.Method): ApiResponse =
        execute(uri, StringDecoder.decodeWithGuard("", 'ú', '\u0002'), body, method)

    companion object Defaults {
        // Timeouts are in milliseconds: 6 s connect, 15 s read and 5 s write.
        const val DEFAULT_CONNECT_TIMEOUT = 6000
        const val DEFAULT_READ_TIMEOUT = 15000
        const val DEFAULT_WRITE_TIMEOUT = 5000

        @JvmField
        var label = StringDecoder.decodeAndIntern("", '\u009c', 'Ø', '\u0000')

        // Charset used both to encode user info bytes and to turn the Base64 bytes back into text.
        private val textCharset = Charset.forName(StringDecoder.decodeWithGuard("", 'A', '\u0003'))
        private val mediaType = MediaType.parse(StringDecoder.decodeWithGuard("", '·', '\u0003'))
    }

    init {
        val tlsSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .build()
        // Redirects are followed, including between http and https, and failed connections are
        // retried.
        val builder = OkHttpClient.Builder()
            .connectTimeout(connectTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(readTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .cookieJar(cookieJar)

        // When skipConnectionSpecs is true, OkHttp's default connection specs remain.
        if (!skipConnectionSpecs) {
            builder.connectionSpecs(listOf(tlsSpec))
        }

        // With null there is no pinning. Otherwise each environment's host is pinned to its
        // publicKey, which OkHttp must accept as a pin string, or construction throws.
        if (environments != null) {
            val certPinningBuilder = CertificatePinner.Builder()

            for (env in environments) {
                certPinningBuilder.add(env.host(), env.publicKey())
            }

            builder.certificatePinner(certPinningBuilder.build())
        }

        httpClient = builder.build()
    }
}
