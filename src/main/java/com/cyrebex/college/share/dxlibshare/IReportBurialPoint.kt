/*
 * The host implements these to receive share events; each method takes trailing vararg strings as
 * extra parameters.
 */
package com.cyrebex.college.share.dxlibshare

/**
 * 分享埋点：面板展示、渠道点击、分享成功
 */
interface IReportBurialPoint {
    fun clickSharePanel(vararg params: String)

    fun clickShareReport(shareFrom: String, shareChannelKey: String, vararg params: String)

    fun shareSuccess(shareFrom: String, channelName: String, vararg params: String)
}
