/*
 * Bitmap helpers for rotating, scaling with retries on OutOfMemoryError, and choosing a
 * compression format from a file's decoded MIME type.
 */
package com.dradenor.camera.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.text.TextUtils
import com.dradenor.camera.enter.ConfigDelegate

object UIBitmapUtil {
    fun rotate(b: Bitmap, degrees: Int): Bitmap {
        // Rotates about the centre; a zero angle, a createBitmap result identical to the input, or
        // an OutOfMemoryError each return the input bitmap unchanged.
        if (degrees != 0) {
            val m = Matrix()
            m.setRotate(degrees.toFloat(), b.width.toFloat() / 2, b.height.toFloat() / 2)
            try {
                val b2 = Bitmap.createBitmap(b, 0, 0, b.width, b.height, m, true)
                if (b != b2) {
                    return b2
                }
            } catch (ex: OutOfMemoryError) {
            }
        }
        return b
    }
    /**
     * @param bitmap         资源Bitmap
     * @param matrix         缩放尺寸
     * @param maxCount       最大递归次数
     */
    @Throws(Exception::class)
    @JvmStatic
    fun getBitmapByMatrix(
        bitmap: Bitmap,
        matrix: Matrix,
        maxCount: Int
    ): Bitmap {
        val width: Int = bitmap.getWidth()
        val height: Int = bitmap.getHeight()
        var count = maxCount
        while (count > 0) {
            try {
                val resizeBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
                return resizeBitmap
            } catch (e: OutOfMemoryError) {
                // Each failure halves the caller's matrix in place and recurses with one fewer
                // try, so maxCount 3 tries scale 1, 0.5, then 0.25, and the fourth call, with
                // count 0, throws; the loop body never runs twice.
                matrix.postScale(0.5f, 0.5f)
                count--
                return getBitmapByMatrix(bitmap, matrix, count)
            }
        }
        throw Exception()
    }
    @JvmStatic
    fun getBitmapFormatWithPath(path: String?): Bitmap.CompressFormat {
        // With supportJPEG false the result is always JPEG; otherwise PNG or WEBP is picked when
        // the MIME type contains that word, and JPEG covers the rest, including an unreadable
        // path.
        return if (!ConfigDelegate.getInstance().supportJPEG) {
            Bitmap.CompressFormat.JPEG
        } else {
            val format = getImageFormat(path)
            var compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
            if (!TextUtils.isEmpty(format)) {
                if (format.contains("png")) {
                    compressFormat = Bitmap.CompressFormat.PNG
                } else if (format.contains("webp")) {
                    compressFormat = Bitmap.CompressFormat.WEBP
                }
            }
            compressFormat
        }
    }
    @JvmStatic
    fun getImageFormat(path: String?): String {
        val options = BitmapFactory.Options()
        // Only the header is read, so no pixels are allocated; an undecodable file leaves
        // outMimeType null, giving an empty string.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return options.outMimeType ?: ""
    }
}
