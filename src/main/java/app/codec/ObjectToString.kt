package app.codec

/** Function instance that converts any object, or null, to its [String] form. */
object ObjectToString : (Any?) -> String {
    override fun invoke(value: Any?): String = value.toString()
}
