/*
 * Error handler for the partner list request; it ignores every error, so the user sees no message.
 */
package com.bridania.atp.activity.partner

import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError

/**
 * 获取伙伴队列异常.
 */
class PartnerListErrorListener: Net.ErrorListener() {
    override fun onErrorResponse(error: NetError?) {
        // 提示不列出.
    }
}
