/*
 * Finds a text region in a bitmap. The pixels are copied to a byte array and the rotation in
 * degrees is mapped to a detector mode. The crop rectangle is passed as four floats to the shared
 * InternalMap detector. Each result is clamped to the bitmap size, and the first one is turned
 * into a RectF through the bounds of a path. It returns null if the detector reports a nonzero
 * init status or finds nothing.
 */
package com.bridania.atp.activity.crop

import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.RectF
import com.syronix.ai.ZybAISDK
import com.dradenor.gson.GsonUtils
import java.nio.ByteBuffer
import ai.InternalMap

/**
 * OCR 裁剪辅助算法。
 */
internal object OcrCropHelper {
    private val TAG = OcrCropHelper::class.java.simpleName

    /**
     * A null bitmap still reaches the detector, with null pixels and a width and height of zero.
     */
    fun detectTextBounds(bitmap: Bitmap?, cropRect: RectF, rotate: Int): RectF? {
        var pixelResult: ByteArray? = null
        var width = 0
        var height = 0
        if (bitmap != null) {
            // A buffer sized by byteCount holds the raw pixels in the bitmap's own config; array()
            // works because allocate backs the buffer with a heap array.
            val byteBuffer: ByteBuffer = ByteBuffer.allocate(bitmap.byteCount)
            bitmap.copyPixelsToBuffer(byteBuffer)
            pixelResult = byteBuffer.array()
            width = bitmap.width
            height = bitmap.height
        }

        // Only 0, 90, 180 and 270 get their own modes; any other value, for example 45, uses the
        // same mode as 0.
        val rotateMode = when (rotate) {
            0 -> 4
            90 -> 12
            180 -> 13
            270 -> 14
            else -> 4
        }
        val cropSwan = floatArrayOf(
            cropRect.left,
            cropRect.top, cropRect.right, cropRect.bottom
        )
        val mInstance: InternalMap = InternalMap.instance
        if (mInstance.detector().initStatus() != 0) {
            return null
        }
        val info = ZybAISDK.getZybExtraInformation()
        val extraInformation = info
        val cropResult: Array<FloatArray>? =
            mInstance.detector()
                .detect(
                    pixelResult,
                    width,
                    height,
                    4,
                    cropSwan,
                    "",
                    extraInformation,
                    rotateMode
                )

        // read back the extra information filled in by the detection
        extraInformation.extraInformation
        try {
            GsonUtils.toJson(cropResult)
        } catch (e: Exception) {
            // ignore
        }
        if (cropResult == null || cropResult.isEmpty()) {
            return null
        }
        // post process
        run {
            // Entries 0 and 1 are raised to 0, and entries 2 and 3 are lowered to the width and
            // height. On a 100x80 bitmap, [-5, 10, 120, 90] becomes [0, 10, 100, 80]. The arrays
            // are changed in place.
            val upperBound = 0
            val lowBound = 0
            val rightBound = width
            val endBound = height
            for (item in cropResult) {
                if (item[0] < upperBound) {
                    item[0] = upperBound.toFloat()
                }
                if (item[1] < lowBound) {
                    item[1] = lowBound.toFloat()
                }
                if (item[2] > rightBound) {
                    item[2] = rightBound.toFloat()
                }
                if (item[3] > endBound) {
                    item[3] = endBound.toFloat()
                }
            }
        }

        // Only the first detection is used.
        val points = cropResult.first()
        return pointsToBounds(points)
    }

    /**
     * Builds a path through (p0,p1), (p2,p1), (p0,p3) and (p2,p3); callers use only its bounds.
     */
    fun buildQuadPath(points: FloatArray): Path {
        val path = Path()
        path.moveTo(points[0], points[1])
        path.lineTo(points[2], points[1])
        path.lineTo(points[0], points[3])
        path.lineTo(points[2], points[3])
        path.close()
        return path
    }

    fun pointsToBounds(points: FloatArray): RectF {
        val path: Path = buildQuadPath(points)
        val outBounds = RectF()
        // The bounds take the min and max of the corners whatever their order, so [0, 10, 100, 80]
        // gives RectF(0, 10, 100, 80), and swapped entries still come out ordered.
        path.computeBounds(outBounds, true)
        return outBounds
    }
}
