/*
 * Orders nulls first and exposes NaturalOrder typed for any Comparable T.
 */
package app.ordering

fun <T : Comparable<T>> compareNullable(a: T?, b: T?): Int {
    return when {
        // The identity check also makes two nulls equal.
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> a.compareTo(b)
    }
}

fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrder as Comparator<T>
