/*
 * Holds an optional value. empty() returns one shared instance, cast unchecked to whatever type
 * the caller requests.
 */
package app.codec

class Option<T> private constructor() {
    var value: T? = null

    constructor(value: T) : this() {
        this.value = value
    }

    companion object {
        private val EMPTY: Option<Any?> = Option()

        @JvmStatic
        fun <T : Any?> empty(): Option<T> {
            return EMPTY as Option<T>
        }
    }
}
