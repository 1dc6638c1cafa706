/*
 * Response model and request for logging in with a phone number and SMS code. LoginManager treats
 * a non-empty zybuss in the response as a successful login. TokenLoginRequest follows the same
 * pattern as LoginTokenRequest: a private constructor behind create, an init block that sets
 * response class, path, pid and method on InputBase, getParams for the form fields, and toString
 * for the query-string form.
 */
package com.bridania.atp.core.user.login

import androidx.annotation.Keep
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.utils.ImageUrlUtil
import app.net.config.NetConfigManager
import java.io.Serializable

@Keep
class TokenLogin : Serializable {

    var zybuss: String = ""

    var ticket: String = ""

    var isNewUser: Long = 0

    class TokenLoginRequest private constructor(
        phone: String,
        randtoken: String,
        fr: String,
        ticket: String,
        randstr: String
    ) : InputBase() {
        companion object TokenLoginRequestFactory {

            fun create(phone: String, randtoken: String, fr: String, ticket: String, randstr: String): TokenLoginRequest {
                return TokenLoginRequest(phone, randtoken, fr, ticket, randstr)
            }
        }

        @Keep
        var phone: String = phone

        @Keep
        var randtoken: String = randtoken

        @Keep
        var fr: String = fr

        @Keep
        var ticket: String = ticket

        @Keep
        var randstr: String = randstr

        init {
            // Uses the same pid and method as the code request; only the path and response class
            // differ.
            __aClass = TokenLogin::class.java
            __url = "/session/submit/saastokenlogin"
            __pid = "saas-passport"
            __method = 1
        }

        override fun getParams(): MutableMap<String, Any?> {
            // All five values are non-null strings, so the cast to the nullable-value map type
            // leaves every entry as it is.
            val params: MutableMap<String, Any> = HashMap()
            params["phone"] = phone
            params["randtoken"] = randtoken
            params["fr"] = fr
            params["ticket"] = ticket
            params["randstr"] = randstr
            return params as MutableMap<String, Any?>
        }

        override fun toString(): String {
            val sb = StringBuilder()
            // Same layout as LoginTokenRequest.toString: the encrypted pid, the path, then each
            // field encoded.
            sb.append(NetConfigManager.encryptString(__pid))
            sb.append("/session/submit/saastokenlogin?")
            sb.append("&phone=").append(ImageUrlUtil.encode(phone))
            sb.append("&randtoken=").append(ImageUrlUtil.encode(randtoken))
            sb.append("&fr=").append(ImageUrlUtil.encode(fr))
            sb.append("&ticket=").append(ImageUrlUtil.encode(ticket))
            sb.append("&randstr=").append(ImageUrlUtil.encode(randstr))
            return sb.toString()
        }
    }
}
