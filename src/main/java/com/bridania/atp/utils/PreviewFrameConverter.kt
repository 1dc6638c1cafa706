/*
 * Turns a camera preview frame into one tightly packed byte array. Frames with format 1 pass
 * through unchanged. Other formats take the first plane's bytes and drop the padding at the end of
 * each row. A single buffer is reused across calls, so the returned array can be the same object
 * each time and is overwritten by the next frame.
 */
package com.bridania.atp.utils

import com.baidu.homework.common.statistics.StatisticsBase
import com.syronix.camel.cameraview.FrameData
import com.syronix.camel.cameraview.PreviewFrame

object PreviewFrameConverter {
    /**
     * Shared between calls; it is resized only when a frame's bufferSize changes.
     */
    private var buffer: ByteArray? = null


    /**
     * 复制首个平面的数据，行跨距与宽度不一致时按宽度逐行裁剪
     */
    private fun toPackedBytes(w: Int, h: Int, packData: ByteArray?, planes: Array<FrameData.FramePlane>?): ByteArray? {
        val plane0 = planes?.getOrNull(0) ?: return null
        return try {
            // A missing or empty buffer gets a fresh array of bufferSize bytes, so the size check
            // below normally takes the copy path.
            if (buffer?.isEmpty() != false) {
                buffer = ByteArray(plane0.bufferSize)
            }
            // copyInto throws if packData holds fewer than bufferSize bytes; the catch below then
            // logs the sizes and returns null.
            if (buffer?.size == plane0.bufferSize) {
                packData?.copyInto(buffer!!, 0, 0, plane0.bufferSize)
            } else {
                // With a null packData the buffer becomes null, and the method returns null just
                // below.
                buffer = packData?.sliceArray(0 until plane0.bufferSize)
            }
            val rowStride = plane0.rowStride
            val package0 = buffer ?: return null

            // With no row padding, the shared buffer itself is returned and is not copied.
            if (rowStride == w) {
                package0
            } else {
                // For example, w=640, h=480 and rowStride=704 give 307200 bytes, with row r read
                // from offset 704·r and written at 640·r.
                val trimmed = ByteArray(w * h)
                for (row in 0 until h) {
                    System.arraycopy(
                        package0,
                        rowStride * row,
                        trimmed,
                        w * row,
                        w
                    )
                }
                trimmed
            }
        } catch (e: Throwable) {
            StatisticsBase.logEvent("", 100, "result", "len=${packData?.size},firstLen = ${buffer?.size},pixelStride=${plane0.pixelStride},rowStride=${plane0.rowStride}，bufferSize=${plane0.bufferSize}$w$h")
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取预览数据的字节数组
     */
    fun convertPreview(previewData: PreviewFrame): ByteArray? {
        // Format 1 data is returned as is, without the row trimming.
        return if (previewData.format == 1) {
            previewData.data
        } else {
            toPackedBytes(
                previewData.width,
                previewData.height,
                previewData.frameData?.packData,
                previewData.frameData?.planes
            )
        }
    }
}
