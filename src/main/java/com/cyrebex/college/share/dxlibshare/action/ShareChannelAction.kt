package com.cyrebex.college.share.dxlibshare.action

/**
 * 页面发起的渠道分享
 */
class ShareChannelAction {
    companion object {
        /**
         * 当前分享的来源
         */
        var mShareFrom: String? = null
    }
}
