package com.cyrebex.college.share.dxlibshare.bean

/**
 * 分享内容类型：网页或图片
 */
enum class ShareTypeEnum(val stat: String) {
    SHARE_TYPE_WEB("web"),
    SHARE_TYPE_IMG("img");

    companion object {
        /**
         * An unknown or null stat gives null.
         */
        @JvmStatic
        fun fromStat(stat: String?): ShareTypeEnum? = values().firstOrNull { it.stat == stat }
    }
}
