/*
 * Provides ascending and descending comparators over comparables, with two shared instances whose
 * reversed() return each other instead of wrapping.
 */
package app.sort

import java.util.Comparator

// Compares comparable values in natural order (NATURAL) or in reverse order (REVERSE).
class OrderComparator(private val order: Int) : Comparator<Comparable<Any>> {
    /**
     * Any order value other than NATURAL, not only REVERSE, compares in descending order.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = when (order) { NATURAL -> a.compareTo(b); else -> b.compareTo(a) }
    override fun reversed(): Comparator<Comparable<Any>> = when (order) { NATURAL -> reverse; else -> natural }
    companion object {
        const val NATURAL: Int = 0
        const val REVERSE: Int = 1
        val natural: OrderComparator = OrderComparator(NATURAL)
        val reverse: OrderComparator = OrderComparator(REVERSE)
    }
}
