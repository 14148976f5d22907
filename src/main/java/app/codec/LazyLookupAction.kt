package app.codec

internal class LazyLookupAction(
    val owner: NetworkHttpClient,
    val name: String,
    val keyType: Requests.Request
) : () -> ApiResponse {

    override fun invoke(): ApiResponse {
        return owner.fetch(name, keyType)
    }
}
