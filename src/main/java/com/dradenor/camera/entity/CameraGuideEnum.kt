package com.dradenor.camera.entity

/**
 * The first guide the camera shows for a mode.
 */
enum class CameraGuideEnum {
    CAMERA_FUSE_BUBBLE_GUIDE,
    CAMERA_HIDE_GUIDE
}
