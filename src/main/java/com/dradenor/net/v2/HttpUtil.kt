/*
 * Builds request URLs for the v2 network layer. getInputUrl either signs the input through
 * Net.appendSign or appends the unique common parameters plus an optional tips flag. Both results
 * then pass through NetController.filterUrl.
 */
package com.dradenor.net.v2

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetController
import com.baidu.homework.common.net.core.HWNetwork
import com.baidu.homework.common.net.model.v1.common.InputBase

/**
 * Http工具
 *
 */
class HttpUtil {
    companion object {
        @JvmStatic
        fun appendUniqueCommonAndTipsParamsForInputBase(inputBase: InputBase): String {
            var urlAndUniqueCommonParams: String = Net.appendUniqueCommonParamsForInputBase(inputBase, null)
            if (HWNetwork.isEnableTips()) {
                //加一个tips参数
                urlAndUniqueCommonParams += "&__tips__=1"
            }
            return urlAndUniqueCommonParams
        }

        // 针对网络框架 v2 版本，生成请求url
        @JvmStatic
        fun getInputUrl(input: InputBase, signed: Boolean): String {
            // Only the unsigned path can add the tips flag; signed requests never carry it.
            val url: String = if (signed) {
                Net.appendSign(input)
            } else {
                appendUniqueCommonAndTipsParamsForInputBase(input)
            }
            return NetController.filterUrl(url)
        }
    }
}
