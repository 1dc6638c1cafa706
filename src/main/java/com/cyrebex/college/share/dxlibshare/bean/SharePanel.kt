package com.cyrebex.college.share.dxlibshare.bean

/**
 * 分享面板：标题、活动条、渠道列表与埋点参数
 */
data class SharePanel(
    var title: String? = null,
    var activity: Activity = Activity(),
    var channelList: List<ShareChannelItem> = emptyList(),
    var extraParam: Map<String, Any?>? = null
) {
    /**
     * 面板顶部的活动图与按钮
     */
    data class Activity(
        var banner: String? = null,
        var btnText: String? = null,
        var btnJumpUrl: String? = null
    )
}
