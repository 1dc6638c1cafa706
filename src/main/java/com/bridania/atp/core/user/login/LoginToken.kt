/*
 * Response model and request for the SMS code step of login. LoginTokenRequest can only be built
 * through its factory's create, because the constructor is private. Its init block gives the
 * InputBase base the response class, path, pid and method for the call. getParams supplies the
 * form fields to the network layer, and toString renders the same fields as a query string.
 */
package com.bridania.atp.core.user.login

import androidx.annotation.Keep
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.utils.ImageUrlUtil
import app.net.config.NetConfigManager
import java.io.Serializable

@Keep
class LoginToken : Serializable {
    var vcodeId: String = ""

    var provider: String = ""

    var token: String = ""

    var show: Long = 0

    class LoginTokenRequest private constructor(
        phone: String,
        division: Int,
        type: String,
        channelType: String,
        scope: String,
        ticket: String,
        randstr: String
    ) : InputBase() {
        companion object LoginTokenRequestFactory {

            fun create(
                phone: String,
                division: Int,
                type: String,
                channelType: String,
                scope: String,
                ticket: String,
                randstr: String
            ): LoginTokenRequest {
                return LoginTokenRequest(phone, division, type, channelType, scope, ticket, randstr)
            }
        }

        @Keep
        var phone: String = phone

        @Keep
        var division: Int = division

        @Keep
        var type: String = type

        @Keep
        var channelType: String = channelType

        @Keep
        var scope: String = scope

        @Keep
        var ticket: String = ticket

        @Keep
        var randstr: String = randstr

        init {
            // Matches the LoginToken type of the success listener that LoginManager pairs with
            // this request.
            __aClass = LoginToken::class.java
            __url = "/session/submit/saastokenlogintoken"
            __pid = "saas-passport"
            __method = 1
        }

        override fun getParams(): MutableMap<String, Any?> {
            // Only non-null values go in, so the cast to the nullable-value map type holds; each
            // key matches its field name.
            val params: MutableMap<String, Any> = HashMap()
            params["phone"] = phone
            params["division"] = division
            params["type"] = type
            params["channelType"] = channelType
            params["scope"] = scope
            params["ticket"] = ticket
            params["randstr"] = randstr
            return params as MutableMap<String, Any?>
        }

        override fun toString(): String {
            val sb = StringBuilder()
            // The encrypted pid comes first, then the path. Every string value is passed through
            // ImageUrlUtil.encode, while division is appended as a plain number.
            sb.append(NetConfigManager.encryptString(__pid))
            sb.append("/session/submit/saastokenlogintoken?")
            sb.append("&phone=").append(ImageUrlUtil.encode(phone))
            sb.append("&division=").append(division)
            sb.append("&type=").append(ImageUrlUtil.encode(type))
            sb.append("&channelType=").append(ImageUrlUtil.encode(channelType))
            sb.append("&scope=").append(ImageUrlUtil.encode(scope))
            sb.append("&ticket=").append(ImageUrlUtil.encode(ticket))
            sb.append("&randstr=").append(ImageUrlUtil.encode(randstr))
            return sb.toString()
        }
    }
}
