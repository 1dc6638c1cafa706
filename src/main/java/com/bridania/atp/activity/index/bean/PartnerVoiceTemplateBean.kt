/*
 * Holds a text, oid and url, and nests the request built from a template id, speech model and
 * speech speed. Text2VoiceByTemplateRequest can only be made through Factory.create because its
 * constructor is private, and its init block sets __aClass to this bean's class, the path and
 * __method. getParams returns the three values as a map, while toString writes the same query out
 * as a full URL prefixed by the encrypted __pid.
 */
package com.bridania.atp.activity.index.bean

import androidx.annotation.Keep
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.utils.ImageUrlUtil
import app.net.config.NetConfigManager
import java.io.Serializable

@Keep
class PartnerVoiceTemplateBean : Serializable {
    var text: String? = null
    var oid: String? = null
    var url: String? = null

    class Text2VoiceByTemplateRequest private constructor(
        @JvmField val templateId: Int,
        @JvmField val speechModel: String,
        @JvmField val speechSpeed: String
    ) : InputBase() {

        override fun getParams(): Map<String?, Any?>? {
            return mapOf(
                "partnerTemplateId" to templateId,
                "speechModel" to speechModel,
                "speechSpeed" to ImageUrlUtil.encode(speechSpeed)
            )
        }

        override fun toString(): String {
            // Only speechSpeed is URL-encoded, as in getParams; templateId and speechModel are
            // appended as they are.
            val url =
                NetConfigManager.encryptString(__pid) + "/quickai/tools/text2voiceByTemplate?partnerTemplateId=" + templateId + "&speechModel=" + speechModel + "&speechSpeed=" + ImageUrlUtil.encode(speechSpeed)
            return url
        }

        companion object Factory {
            fun create(
                templateId: Int,
                speechModel: String,
                speechSpeed: String
            ): Text2VoiceByTemplateRequest {
                return Text2VoiceByTemplateRequest(templateId, speechModel, speechSpeed)
            }
        }

        init {
            __aClass = PartnerVoiceTemplateBean::class.java
            __url = "/quickai/tools/text2voiceByTemplate"
            __method = 1
        }
    }
}
