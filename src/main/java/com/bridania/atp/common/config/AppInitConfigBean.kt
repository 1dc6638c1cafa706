package com.bridania.atp.common.config

import androidx.annotation.Keep

/**
 * Kept so the Gson field names survive minification.
 */
@Keep
data class AppInitConfigBean(
    val shortcutList: MutableList<ShortcutBean>,
    val askWordCnt: Int = 1000,
    val topicIdList: MutableList<Int>?,
    val antiSpamConfig: AntiSpamConfig?,
    val lcsConf: LCSConfig?,
    val regionLoginRequirement: Int?,
    val adxConfig: MutableList<AdBean>?
)
