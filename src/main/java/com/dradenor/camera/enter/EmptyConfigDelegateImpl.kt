/*
 * Implements ICameraConfigDelegate by sending each overridden member to its interface default
 * through super, so uid and gradeId read 0.
 */
package com.dradenor.camera.enter

import com.dradenor.camera.entity.CameraStatisticType

internal class EmptyConfigDelegateImpl : ICameraConfigDelegate {
    override val gradeId: Int
        get() = super.gradeId

    override val uid: Long
        get() = super.uid

    override fun cameraStatistics(type: CameraStatisticType) {
        super.cameraStatistics(type)
    }

}
