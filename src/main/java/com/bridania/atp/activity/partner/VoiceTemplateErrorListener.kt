/*
 * Error handler for the voice template request; it ignores every error, so no preview plays and no
 * message appears.
 */
package com.bridania.atp.activity.partner

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError

/**
 * 音频模板错误回调.
 */
class VoiceTemplateErrorListener: Net.ErrorListener() {
    override fun onErrorResponse(error: NetError?) {
        // 可以不提示
    }
}
