package com.cyrebex.college.share.dxlibshare.bean

/**
 * 分享面板里的一个渠道及其分享数据
 */
data class ShareChannelItem(
    var shareChannelKey: String = "",
    var shareFrom: String? = null,
    var extraParam: Map<String, Any?>? = null,
    var generateShareDataUrl: String? = null,
    var shareIconUrl: String? = null,
    var shareTitle: String = "",
    var shareText: String? = null,
    var shareUrl: String? = null,
    var shareImgList: List<String>? = null,
    var shareContentType: String? = null,
    var shareCornerMark: String? = null
)
