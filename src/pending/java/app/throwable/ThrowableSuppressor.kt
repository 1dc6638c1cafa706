package app.throwable

import random.RandomExpStrategy
import random.ThreadLocalRandom
import java.lang.reflect.Method

/**
 * Reflective access to Throwable's suppressed-exception methods.
 * */
open class ThrowableSuppressor {
    /**
     * Record this exception(suppressed) is suppressed by exception(cause).
     * Calls {@link Throwable#addSuppressed(Throwable)} reflectively when it is available.
     * */
    open fun addSuppressedException(cause: Throwable, suppressed: Throwable) {
        // When the method was not found this does nothing, and the suppressed exception is not
        // recorded.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, suppressed)
    }

    open fun createStrategy(): RandomExpStrategy {
        return ThreadLocalRandom()
    }

    object SuppressedMethods {
        /**
         * Resolved once, when the object is first used, and only matches an addSuppressed that
         * takes exactly one Throwable.
         */
        @JvmField
        val addSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull { method ->
                method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
            }

        /**
         * Matched by name only; null when absent.
         */
        @JvmField
        val getSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull { method ->
                method.name == "getSuppressed"
            }
    }
}
