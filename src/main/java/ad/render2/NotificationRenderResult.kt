/*
 * Groups root, click and entrance views with optional entrance timing and a list of back-layer
 * animations.
 */
package ad.render2

import android.view.View

data class NotificationRenderResult(
    val rootView: View,
    val clickView: View,
    val entranceView: View,
    val entranceStartDelayMs: Long = 0L,
    val entranceDurationMs: Long? = null,
    val backLayerAnimations: List<NotificationBackLayerAnimation> = emptyList(),
)
