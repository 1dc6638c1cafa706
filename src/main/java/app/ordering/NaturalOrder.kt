/*
 * Ascending comparator via compareTo, whose reversed() returns the ReverseNaturalOrder singleton.
 */
package app.ordering

object NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int =
        a.compareTo(b)

    override fun reversed(): Comparator<Comparable<Any?>> = ReverseNaturalOrder
}
