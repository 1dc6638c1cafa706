/*
 * Views built for a splash ad's interactions, plus cleanup callbacks that run at most once.
 * cleaned is not a constructor property, so copy() starts with it false.
 */
package ad.render2

data class SplashInteractionRenderState(
    val adActionView: android.view.View?,
    val notificationView: android.view.View?,
    val couponButtonView: android.view.View? = null,
    val slideComponentView: android.view.View? = null,
    val cleanupActions: List<() -> Unit> = emptyList()
) {
    private var cleaned = false

    fun runCleanupActions() {
        if (cleaned) return
        // Set before running, so an action that calls back in cannot rerun the list.
        cleaned = true
        cleanupActions.forEach { it() }
    }
}
