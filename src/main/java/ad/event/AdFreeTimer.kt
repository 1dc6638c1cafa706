package ad.event

/**
 * Watches one feed slot for the ad-free popup: when its ad was last clicked, so that coming back
 * to the page soon after a click can offer the popup.
 */
class AdFreeTimer {
    var lastClickTime: Long = 0
        private set

    fun markClick(timeMs: Long) {
        lastClickTime = timeMs
    }

    /** A click happened within windowMs before now. */
    fun clickedWithin(windowMs: Long, now: Long = System.currentTimeMillis()): Boolean =
        lastClickTime > 0 && now - lastClickTime <= windowMs

    fun reset() {
        lastClickTime = 0
    }
}
