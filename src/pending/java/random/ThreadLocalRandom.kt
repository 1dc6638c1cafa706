/*
 * Supplies DelegatingRandom with the Random that randomHolder.get() returns, read again on every
 * access through the getter.
 */
package random

import java.util.Random

internal class ThreadLocalRandom : DelegatingRandom() {
    private val randomHolder = RandomThreadLocal()
    override val random: Random get() = randomHolder.get()
}
