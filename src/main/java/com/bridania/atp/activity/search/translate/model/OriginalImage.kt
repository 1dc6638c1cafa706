/*
 * Holds nullable data for an original image: its URL, size and hide flag, plus a thumbnail URL and
 * its size.
 */
package com.bridania.atp.activity.search.translate.model

import androidx.annotation.Keep

/**
 * Keep retains the class and its property names when code shrinking runs.
 */
@Keep
data class OriginalImage(
    // 过期时间
    var expirationTime: Int?,
    // 原图高
    var height: Int?,
    var imageQuality: String?,
    var intention: String?,
    // 是否隐藏原图
    var isHideImg: Int?,
    var oid: String?,
    // 原图地址
    var originalUrl: String?,
    var textContent: String?,
    var thumbnailMode: Int?,
    // 缩略图地址
    var thumbnailUrl: String?,
    var tnHeight: Int?,
    var tnWidth: Int?,
    var type: String?,
    // 原图宽
    var width: Int?
)
