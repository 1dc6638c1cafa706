/*
 * Mutable bag of capture and search state (image path or bytes, crop rect, blur flags, result
 * code) handed through the search jump methods.
 */
package com.dradenor.camera.entity

import android.graphics.RectF

class TransferEntity {

    /**
     * This holds two slots, both zero until they are assigned.
     */
    var searchModes: IntArray = IntArray(2)

    var isCamera = false

    var imagePath: String = ""

    var isReCrop = false

    var requestSingleInterface = false

    var rect: RectF? = null

    var blur = false

    var detectNotImage = false

    var imgData: ByteArray? = null

    var dataNull = false

    var resultCode = 0

    var unvarnishedJson = ""

    /**
     * 拍照时图片的方向
     */
    var cameraOrientation = 0

    var blurValue = 0
}
