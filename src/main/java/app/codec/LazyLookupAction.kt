package app.codec

internal class LazyLookupAction(
    val owner: NetworkHttpClient,
    val name: String,
    val keyType: HttpClient.Method
) : () -> ApiResponse {

    override fun invoke(): ApiResponse {
        return owner.fetch(name, keyType)
    }
}
