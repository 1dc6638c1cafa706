package com.dradenor.camera.entity

/**
 * Camera events handed to the host's statistics through ICameraConfigDelegate.cameraStatistics.
 */
enum class CameraStatisticType {
    CAMERA_OPEN,
    CAMERA_TAKE_PICTURE,
    CAMERA_GALLERY
}
