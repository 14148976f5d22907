/*
 * Joins elements using the receiver as separator, and each element's toString unless a transform
 * is given.
 */
package app.codec

@JvmOverloads
fun <T> CharSequence.join(iterable: Iterable<T>,
                          transform: ((T) -> String) = { it.toString() }): String {

    return iterable.joinToString(separator = this, transform = transform)
}
