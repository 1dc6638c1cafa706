/*
 * Builds a JSON string that holds only a TranslateResult's chatId and sessionId.
 */
package translate

import com.bridania.atp.activity.search.translate.model.TranslateResult
import org.json.JSONObject

/**
 * 翻译相机JSON构建器
 */
object TranslateJsonBuilder {

    /**
     * 构建翻译所需的JSON字符串
     */
    @JvmStatic
    fun buildTranslateJson(data: TranslateResult, usageId: Int): String {
        return JSONObject().apply {
            // Converting with toLong() writes both IDs as JSON numbers, not strings.
            put("chatId", data.chatId.toLong()) // 相机chatId
            put("sessionId", data.sessionId.toLong()) // 相机sessionId
        }.toString()
    }

}
