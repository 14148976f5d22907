package app.codec

/** Stand-in for the hidden-string decoder that the first commit calls: it decodes nothing and returns its encoded argument as given. */
internal object StringCipher {
    @JvmStatic
    fun decode(encoded: String, key1: Char, key2: Char): String = encoded

    @JvmStatic
    fun decodeWithKey(encoded: String, key1: Char, key2: Char, key3: Char): String = encoded
}
