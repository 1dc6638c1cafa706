package com.dradenor.camera.util

/**
 * Told when the camera demo overlay goes away.
 */
interface DismissListener {
    fun demoViewDismiss()
}
