/*
 * Maps share channel key strings (stat) to an icon resource and a display label. toShareNewChannel
 * turns a key into its entry, and toChannelName groups keys under a platform label.
 */
package com.cyrebex.college.share.dxlibshare

/**
 * 文件描述：分享渠道
 */
enum class ShareNewChannel(val stat: String, val resId: Int, val channelName: String) {
    QQ("qq", R.drawable.ic_share_qq, "QQ好友"),
    QQ_ZONE("qq_zone", R.drawable.ic_share_qq_space, "QQ空间"),
    WE_CHAT("wechat", R.drawable.ic_share_wx, "微信"),
    TIME_LINE("wechat_moments", R.drawable.ic_share_friend, "朋友圈"),
    XIAOHONGSHU_SHARE("xhs", R.drawable.icon_share_xhs, "小红书"),
    DOUYIN_SHARE("dou_yin", R.drawable.ic_share_douyin, "抖音"),
    COPY_LINK("copy_link", R.drawable.ic_share_copy, "复制链接"),
    /**
     * resId -1 is not a real drawable; ShareDialog filters this entry out before using resId.
     */
    NONE_CHANNEL("none", -1, "不使用");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "QQ" or "none" both fall through to
         * NONE_CHANNEL.
         */
        fun String.toShareNewChannel() = when (this) {
            QQ.stat -> QQ
            QQ_ZONE.stat -> QQ_ZONE
            WE_CHAT.stat -> WE_CHAT
            TIME_LINE.stat -> TIME_LINE
            XIAOHONGSHU_SHARE.stat -> XIAOHONGSHU_SHARE
            DOUYIN_SHARE.stat -> DOUYIN_SHARE
            COPY_LINK.stat -> COPY_LINK
            else -> NONE_CHANNEL
        }

        /**
         * Both QQ keys give "QQ", and both WeChat keys give "微信". "copy_link" and unknown keys
         * give "其他".
         */
        fun String.toChannelName() = when (this) {
            QQ.stat, QQ_ZONE.stat -> "QQ"
            WE_CHAT.stat, TIME_LINE.stat -> "微信"
            XIAOHONGSHU_SHARE.stat -> "小红书"
            DOUYIN_SHARE.stat -> "抖音"
            else -> "其他"
        }
    }
}
