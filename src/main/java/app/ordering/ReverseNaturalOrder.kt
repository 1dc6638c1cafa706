/*
 * Descending comparator built by swapping the compareTo operands, whose reversed() returns
 * NaturalOrder.
 */
package app.ordering

object ReverseNaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int =
        b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}
