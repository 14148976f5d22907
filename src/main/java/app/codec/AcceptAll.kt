/*
 * A predicate object that returns true for any value, including null.
 */
package app.codec

object AcceptAll : (Any?) -> Boolean {
	override fun invoke(p1: Any?) = true
}
