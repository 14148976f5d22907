/*
 * Two-argument predicate that ignores both arguments and reports every pair as matching.
 */
package app.codec

object AlwaysTrueComparator : (Any?, Any?) -> Boolean {
    override fun invoke(lhs: Any?, rhs: Any?): Boolean {
        return true
    }
}
