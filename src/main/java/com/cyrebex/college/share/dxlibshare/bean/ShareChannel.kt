/*
 * Has one constant, XIAOHONGSHU_SHARE, which is passed to ShareStatusListener callbacks.
 */
package com.cyrebex.college.share.dxlibshare.bean

/**
 * 分享状态回调里的分享渠道
 */
enum class ShareChannel {
    XIAOHONGSHU_SHARE
}
