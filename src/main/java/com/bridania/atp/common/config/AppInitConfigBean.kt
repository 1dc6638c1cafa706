/*
 * Holds the init payload. askWordCnt defaults to 1000, shortcutList defaults to an empty list, and
 * every other field defaults to null.
 */
package com.bridania.atp.common.config

import androidx.annotation.Keep

@Keep
data class AppInitConfigBean(
    val shortcutList: MutableList<ShortcutBean> = mutableListOf(),
    val askWordCnt: Int = 1000,
    val topicIdList: MutableList<Int>? = null,
    val antiSpamConfig: AntiSpamConfig? = null,
    val lcsConf: LCSConfig? = null,
    val regionLoginRequirement: Int? = null,
    val adxConfig: MutableList<AdBean>? = null
)
