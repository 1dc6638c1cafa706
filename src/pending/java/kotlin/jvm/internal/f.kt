/*
 * Copies a collection into an object array and copes with a collection whose size changes while it
 * is being iterated. The reported size only sets the starting capacity. The loop then grows or
 * trims the array to match the elements the iterator actually returns. a returns a new array, or
 * the shared empty array for empty input. b fills the caller's array when it is large enough, and
 * otherwise creates an array of the same component type.
 */
package kotlin.jvm.internal

object f {
    /**
     * Every empty input to a receives this same zero-length instance.
     */
    @JvmField
    val a: Array<Any?> = arrayOfNulls(0)

    @JvmStatic
    fun a(collection: Collection<*>): Array<Any?> {
        val size: Int = collection.size
        if (size == 0) {
            return a
        } else {
            val iterator: Iterator<*> = collection.iterator()
            // If the size is non-zero but iteration yields nothing, the input is still treated as
            // empty.
            if (!iterator.hasNext()) {
                return a
            } else {
                var result: Array<Any?> = arrayOfNulls<kotlin.Any?>(size)
                var count = 0
                while (true) {
                    val index = count++
                    result[index] = iterator.next()
                    if (count >= result.size) {
                        if (!iterator.hasNext()) {
                            return result
                        }

                        // grow by about 1.5x, capped just below Int.MAX_VALUE
                        var newSize = count * 3 + 1 ushr 1
                        // Because ushr binds looser than the arithmetic, count 10 gives (31) ushr
                        // 1 = 15. newSize falls to count or below only when count*3+1 wraps past
                        // 32 bits, and then the cap 2147483645 is used unless count has already
                        // reached it.
                        if (newSize <= count) {
                            if (count >= 2147483645) {
                                throw OutOfMemoryError()
                            }

                            newSize = 2147483645
                        }

                        result = result.copyOf(newSize)
                    } else if (!iterator.hasNext()) {
                        // The iterator ended before the array filled, so the array is trimmed to
                        // the elements read. For example, a reported size of 5 with 3 elements
                        // gives a length-3 copy.
                        return result.copyOf(count)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        var original = array
        val size: Int = collection.size
        if (size == 0) {
            // For an empty collection, slot 0 is set to null and the caller's array is returned.
            if (array.isNotEmpty()) {
                array[0] = null
            }

            return array
        } else {
            val iterator: Iterator<*> = collection.iterator()
            if (!iterator.hasNext()) {
                if (array.isNotEmpty()) {
                    array[0] = null
                }

                return array
            } else {
                var result: Array<Any?>
                // When the reported size fits, the caller's array is filled in place.
                if (size <= array.size) {
                    result = array
                } else {
                    // When the caller's array is too small, a new array of its component type is
                    // made with the reported size.
                    val created: Any = java.lang.reflect.Array.newInstance(array.javaClass.componentType,size)
                    result = created as Array<Any?>
                }

                var count = 0
                while (true) {
                    val index = count++
                    result[index] = iterator.next()
                    if (count >= result.size) {
                        if (!iterator.hasNext()) {
                            return result
                        }

                        // grow by about 1.5x, capped just below Int.MAX_VALUE
                        var newSize = count * 3 + 1 ushr 1
                        if (newSize <= count) {
                            if (count >= 2147483645) {
                                throw OutOfMemoryError()
                            }

                            newSize = 2147483645
                        }

                        result = result.copyOf(newSize)
                    } else if (!iterator.hasNext()) {
                        // result is still the caller's array only if no new array was made. For
                        // example, a length-10 array given 4 elements has index 4 set to null.
                        if (result === original) {
                            // null-terminate when the caller's array was large enough
                            original[count] = null as Any?
                            return original
                        }

                        // A new array was made, so it is trimmed to count.
                        return result.copyOf(count)
                    }
                }
            }
        }
    }
}
