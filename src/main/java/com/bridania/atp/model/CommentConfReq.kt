/*
 * Describes the comment configuration reply and builds the request that fetches it. Input sends
 * resType, both in getParams and in toString. Its __aClass points at CommentConfReq, so InputBase
 * is told to parse the reply into this class. In the reply the reward counters default to 0 and
 * rewardOptions defaults to null.
 */
package com.bridania.atp.model

import androidx.annotation.Keep
import app.net.config.NetConfigManager
import com.baidu.homework.common.net.model.v1.common.InputBase
import java.io.Serializable

@Keep
class CommentConfReq : Serializable {

    var rewardMode: Int? = 0
    var freeAmount: Int? = 0
    var growthValue: Int? = 0
    var freeTimes: Int? = 0
    var rewardOptions:List<RewardOption>? = null

    class Input private constructor(private var resType: Int) : InputBase() {

        init {
            this.__aClass = CommentConfReq::class.java
            this.__url = "/quickai/comment/conf"
            this.__pid = ""
            this.__method = 0
            this.__forceMethod = true
        }

        companion object {
            /**
             * The constructor is private, so buildInput is the only way to create an Input.
             */
            fun buildInput(resType: Int): Input {
                return Input(resType)
            }
        }

        override fun getParams(): Map<String, Any> {
            val params = HashMap<String, Any>()

            params.put("resType", resType)
            return params
        }

        override fun toString(): String {
            return NetConfigManager.encryptString(__pid) + "/quickai/comment/conf" + "?resType=" + resType
        }
    }

    @Keep
    data class RewardOption(
        var amount: Int?,
        var desc: String?,
    ) : Serializable
}
