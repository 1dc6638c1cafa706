/*
 * Wraps caller callbacks in an InternalMap built from the duration in milliseconds and a 1000 ms
 * step, and filters per-second reports through a private SecondTracker.
 */
package ad.render2

import com.homework.fastad.util.InternalMap

object CountdownTimerHelper {
    fun createCountdown(
        durationSeconds: Long,
        onSecondChanged: (Long) -> Unit,
        onFinish: () -> Unit,
    ): InternalMap {
        // A negative duration is clamped to 0, which gives 0 ms.
        val totalSeconds = durationSeconds.coerceAtLeast(0)
        val totalMillis: Long = totalSeconds * 1000
        val tracker = SecondTracker(totalSeconds)
        return InternalMap(totalMillis, 1000L, {
            // Integer division plus one, so 4500 and 4000 both give 5 and 999 gives 1. The tracker
            // starts at totalSeconds, so an opening value equal to the full duration is not
            // reported.
            val current = it / 1000 + 1
            if (tracker.updateSecond(current)) {
                onSecondChanged(current)
            }
        }, {
            onFinish()
        })
    }

    // Reports a second only when it is non-zero and differs from the last one reported.
    private class SecondTracker(private var lastSecond: Long) {
        fun updateSecond(second: Long): Boolean {
            if (second == 0L || second == lastSecond) {
                return false
            }
            lastSecond = second
            return true
        }
    }
}
