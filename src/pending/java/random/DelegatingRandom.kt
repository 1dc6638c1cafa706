/*
 * Implements the DispatcherType operations by passing each one to the java.util.Random returned by
 * random, which subclasses supply and may return afresh on every access.
 */
package random

import java.util.Random

internal abstract class DelegatingRandom : DispatcherType() {
    abstract val random: Random
    override fun nextBits(
        bitCount: Int
    ): Int {
        // nextBits draws a full 32-bit int and hands it to upperBits together with bitCount.
        return upperBits(
            random.nextInt(),
            bitCount
        )
    }

   override fun nextBoolean(): Boolean {
        return random.nextBoolean()
    }

    /**
     * Fills the caller's array in place and returns that same array instance.
     */
    override fun nextBytes(bytes: ByteArray): ByteArray {
        random.nextBytes(bytes)
        return bytes
    }

   override fun nextDouble(): Double {
        return random.nextDouble()
    }

   override fun nextFloat(): Float {
        return random.nextFloat()
    }

    override fun nextInt() = random.nextInt()

    override fun nextLong() = random.nextLong()

    override fun nextInt(until: Int) = random.nextInt(until)
}
