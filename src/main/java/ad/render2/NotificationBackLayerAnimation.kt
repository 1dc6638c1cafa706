/*
 * Describes one view's target alpha, delay, dp start offset and duration.
 */
package ad.render2

import android.view.View

data class NotificationBackLayerAnimation(
    val view: View,
    val targetAlpha: Float,
    val startDelayMs: Long,
    val startOffsetDp: Float,
    val durationMs: Long,
)
