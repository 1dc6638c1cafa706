/*
 * Holds the partner list response and builds its request, which carries no parameters. create
 * returns a request whose init block binds it to the PartnerList class and the list path. toString
 * returns NetConfigManager.encryptString(__pid), then the path and a trailing "?".
 */
package com.bridania.atp.activity.partner

import androidx.annotation.Keep
import app.net.config.NetConfigManager
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.bridania.atp.core.user.userinfo.UserinfoBean
import java.io.Serializable
import java.util.HashMap

@Keep
class PartnerList : Serializable{
    /**
     * This list is nullable, so callers must handle null as well as an empty list.
     */
    var resultList: List<UserinfoBean.PartnerBean>? = null

    class PartnerListRequest private constructor() : InputBase() {
        companion object {
            fun create(): PartnerListRequest {
                return PartnerListRequest()
            }
        }

        init {
            __aClass = PartnerList::class.java
            __url =  "/quickai/app/partner/list"
            __pid = ""
            __method = 0
            __forceMethod = true        //强制使用该请求method
        }

        /**
         * The map is empty, which matches toString ending with a bare "?" and no query pairs.
         */
        override fun getParams(): MutableMap<String, Any> {
            return HashMap()
        }
        override fun toString(): String { //拼接请求的URL链接
            val sb = StringBuilder()
            sb.append(NetConfigManager.encryptString(__pid))
            sb.append("/quickai/app/partner/list")
            sb.append("?")
            return sb.toString()
        }
    }
}
