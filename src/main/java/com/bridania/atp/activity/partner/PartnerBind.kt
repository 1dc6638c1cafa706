/*
 * Holds the fields of a partner-binding response and builds the matching request. Callers get a
 * PartnerBindRequest only through the companion create factory. Its init block ties the request to
 * the PartnerBind response class and the bind path. toString puts every value into the URL query,
 * while getParams returns an empty map.
 */
package com.bridania.atp.activity.partner

import androidx.annotation.Keep
import app.net.config.NetConfigManager
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.utils.ImageUrlUtil
import java.io.Serializable

/**
 * Response bean: every field is nullable and starts as null, so readers must null-check each one,
 * isFirstTime included.
 */
@Keep
class PartnerBind : Serializable {
    var partnerAvatar: String? = null
    var title: String? = null
    var subTitle: String? = null
    var content: String? = null
    var userAvatar: String? = null
    var partnerTemplateName: String? = null
    var isFirstTime: Boolean? = null //是否是第一次绑定

    /**
     * With the constructor private, create is the only way to build a request; toString is the
     * only code here that reads the three values.
     */
    class PartnerBindRequest private constructor(      //请求体,后面的字段声明为val,为不可变变量,通过构造函数传入
        val partnerTemplateId: Int,
        val speechModel: String?,
        val speechSpeed: String?
    ) : InputBase() {
        companion object {       //类用类名.create实例化
            fun create(          //用于通过参数,构造PartnerBindRequest的实例
                partnerTemplateId: Int,
                speechModel: String? = null,        //默认值为null
                speechSpeed: String? = null
            ): PartnerBindRequest {
                return PartnerBindRequest(partnerTemplateId, speechModel, speechSpeed)
            }
        }

        init {      //初始化块
            __aClass = PartnerBind::class.java      //请求对象对应的bean类,和请求对应的服务
            __url =  "/quickai/app/partner/bind"    //请求路径,和请求对应的服务
            __method = 1
        }

        /**
         * The map is empty, so partnerTemplateId and the speech values reach the server only
         * through the URL that toString builds.
         */
        override fun getParams(): MutableMap<String, Any> {      //获得请求参数的map
            return linkedMapOf<String, Any>()
        }

        /**
         * For example, create(3) with no speech values gives a string ending in
         * /quickai/app/partner/bind?partnerTemplateId=3. A non-empty speechModel adds
         * &speechModel= followed by its encoded value.
         */
        override fun toString(): String {       //拼接请求的URL链接
            val sb = StringBuilder()
            sb.append(NetConfigManager.encryptString(__pid))
            sb.append("/quickai/app/partner/bind")        //请求路径
            sb.append("?")
            sb.append("partnerTemplateId")  //参数用Key=value的方式,key和value自定义
            sb.append("=")
            sb.append(partnerTemplateId)
            if(!ImageUrlUtil.isEmpty(speechModel)){     //对speechModel的值做判空,不为空再拼接
                sb.append("&").append("speechModel")    //speechModel参数
                sb.append("=")
                sb.append(ImageUrlUtil.encode(speechModel))
            }
            if(!ImageUrlUtil.isEmpty(speechSpeed)){     //对speechSpeed的值做encode,再拼接
                sb.append("&").append("speechSpeed")    //参数不一样,多个参数中间用"&"分割
                sb.append("=")
                sb.append(ImageUrlUtil.encode(speechSpeed))
            }
            return sb.toString()
        }
    }
}
