/*
 * Builds JS bridge command strings that report camera results to a web page. One carries OCR text
 * tagged with the mode type, and the other carries a photographed image. Both use JsBridge's
 * builder with the action name plus errNo, errMsg and data taken from BaseBusinessAction status
 * codes.
 */
package app.ocr

import android.util.Base64
import app.bridge.JsBridge
import app.ui.blur.ParamBuilder
import com.bridania.atp.activity.search.extra.BaseModeItem
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction

object OcrResultBuilder {

    /**
     * 构建 OCR 识别结果的 JS 命令（cameraPhotographOCR）
     */
    @JvmStatic
    fun buildOcrResult(ocrText: String, modeItem: BaseModeItem): String {
        val dataMap = mapOf(
            "type" to modeItem.modeType,
            "text" to ocrText
        )

        val status = BaseBusinessAction.ActionStatusCode.SUCCESS
        return JsBridge.newBuilder()
            .action("cameraPhotographOCR")
            .param("errNo", status.code)
            .param("errMsg", status.msg)
            .param("data", dataMap)
            .build()
    }

    /**
     * 构建拍照结果的 JS 命令（cameraPhotograph）
     */
    @JvmStatic
    fun buildPhotographResult(data: ByteArray?, type: Int, gtParams: String?): String {
        // Null or zero-length bytes report FILE_NOT_FOUND_ERROR with null data instead of an
        // image.
        return if (data == null || data.isEmpty()) {
            val status = BaseBusinessAction.ActionStatusCode.FILE_NOT_FOUND_ERROR
            JsBridge.newBuilder()
                .action("cameraPhotograph")
                .param("errNo", status.code)
                .param("errMsg", status.msg)
                .param("data", null)
                .build()
        } else {
            // The bytes become a JPEG data URL. Base64.DEFAULT inserts line breaks, so the encoded
            // text can contain newlines.
            val base64 = "data:image/jpg;base64," + Base64.encodeToString(data, Base64.DEFAULT)
            // gtParams is passed through ParamBuilder.build under the name "gtParams" instead of
            // being used raw.
            val dataMap = mapOf(
                "base64" to base64,
                "type" to type,
                "gtParams" to ParamBuilder.build("gtParams", gtParams)
            )

            val status = BaseBusinessAction.ActionStatusCode.SUCCESS
            JsBridge.newBuilder()
                .action("cameraPhotograph")
                .param("errNo", status.code)
                .param("errMsg", status.msg)
                .param("data", dataMap)
                .build()
        }
    }
}
