/*
 * Defers owner.fetch(url, method) until invoked, then returns its ApiResponse.
 */
package app.codec

internal class LazyLookupAction(
    val owner: NetworkHttpClient,
    val url: String,
    val method: HttpClient.Method
) : () -> ApiResponse {

    override fun invoke(): ApiResponse {
        return owner.fetch(url, method)
    }
}
