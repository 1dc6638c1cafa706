/*
 * Callbacks for the outcome of one share; the channel may be null, and a failure carries a numeric
 * code and an optional message.
 */
package com.cyrebex.college.share.dxlibshare

import com.cyrebex.college.share.dxlibshare.bean.ShareChannel

/**
 * 分享状态回调
 */
interface ShareStatusListener {
    fun onShareSuccess(shareChannel: ShareChannel?)

    fun onShareCancel(shareChannel: ShareChannel?)

    fun onShareCancelClick()

    fun onShareChannelClick(shareChannel: ShareChannel?)

    fun onShareFail(shareChannel: ShareChannel?, code: Int, msg: String?)
}
