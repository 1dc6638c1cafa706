/*
 * Describes the partner list response and the request that fetches it. PartnerListRequest points
 * its response class at PartnerListBean, so a parsed reply fills resultList with Result entries.
 * Each Result carries its dress options and a PartnerCustomizedInfo holding speech model and speed
 * lists. All types are Serializable.
 */
package com.bridania.atp.activity.index.bean

import androidx.annotation.Keep
import app.net.config.NetConfigManager
import com.baidu.homework.common.net.model.v1.common.InputBase
import java.io.Serializable

@Keep
class PartnerListBean : Serializable {
    @Keep
    data class PartnerDress(
        var icon: String?,
        var id: String?,
        var name: String?,
        var pic: String?,
        var type: String?,
    )

    @Keep
    data class PartnerCustomizedInfo(
        var speechModelList: List<SpeechModel>?,
        var speechSpeedList: List<SpeechSpeed>?,
    )

    @Keep
    data class SpeechSpeed(
        var name: String?,
        var value: String?,
    ){
        /**
         * Declared in the class body, so it is left out of equals, hashCode, copy and toString:
         * two speeds with the same name and value compare equal whatever their selection.
         */
        var isSelected: Boolean? = false
    }

    @Keep
    data class SpeechModel(
        var languageStyle: String?,
        var modelName: String?,
        var role: String?,
        var speed: String?,
        var style: String?,
        var styleDegree: Int?,
        var voiceFirm: String?,
        var voiceModel: String?,
    ){
        /**
         * Like isSelected in SpeechSpeed, this sits outside the generated data class members.
         */
        var isPlaying: Boolean? = false
    }

    @Keep
    data class Result(
        var accompanyDays: Int?,
        var audioIntro: String?,
        var avatar: String?,
        var avatarEnlarge: String?,
        var avatarMainPage: String?,
        var halfBodyShotWithNoBG: String?,
        var avatarPop: String?,
        var bindStatus: Int?,
        var chosenSpeechModel: String?,
        var chosenSpeechSpeed: String?,
        var fullBodyShot: String?,
        var fullBodyShotImg: String?,
        var halfBodyShot: String?,
        var id: Int?,
        var levelMaxScore: Int?,
        var name: String?,
        var partnerCustomizedInfo: PartnerCustomizedInfo?,
        var partnerDressID: String?,
        var partnerDressList: List<PartnerDress>?,
        var relationshipLevel: Int?,
        var relationshipScore: Int?,
        var sortIndex: Int?,
        var templateName: String?
    ){
        /**
         * Also outside equals and copy, so a copied Result starts unselected.
         */
        var isSelected: Boolean? = false
    }

    /**
     * The private constructor leaves create() as the only way to build a request.
     */
    class PartnerListRequest private constructor() : InputBase() {
        init {
            // The reply is parsed into this outer class, not into Result.
            __aClass = PartnerListBean::class.java
            __url = "/quickai/app/partner/list"
            __method = 0
            __forceMethod = true
        }

        companion object {
            fun create(): PartnerListRequest {
                return PartnerListRequest()
            }
        }

        override fun toString(): String {
            // Builds the encrypted __pid followed by the path and a trailing "?".
            return NetConfigManager.encryptString(__pid) + "/quickai/app/partner/list?"
        }

        override fun getParams(): MutableMap<String, Any> {
            // Returns a new empty map on each call, so this request adds no parameters of its own.
            return LinkedHashMap<String, Any>()
        }
    }

    /**
     * Stays null until a response has been parsed into it.
     */
    var resultList: List<Result>? = null
}
