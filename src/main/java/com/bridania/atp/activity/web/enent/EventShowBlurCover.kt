/*
 * Holds a show flag and token, set once in the init block from the constructor arguments.
 */
package com.bridania.atp.activity.web.enent

import androidx.annotation.Keep

@Keep
class EventShowBlurCover(show: Boolean, token: String) {
    val show: Boolean
    /**
     * Not a data class, so two instances with equal fields are still unequal.
     */
    val token: String
    /**
     * 控制页面模糊遮罩事件
     * @param show true显示模糊遮罩，false去掉模糊遮罩
     */
    init {
        this.show = show
        this.token = token
    }
}
