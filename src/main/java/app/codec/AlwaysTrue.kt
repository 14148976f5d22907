/*
 * A predicate that accepts every argument, null included, by returning true.
 */
package app.codec

object AlwaysTrue : (Any?) -> Boolean {
	override fun invoke(p1: Any?) = true
}
