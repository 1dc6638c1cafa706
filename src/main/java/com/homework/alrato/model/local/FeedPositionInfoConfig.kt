package com.homework.alrato.model.local

import com.baidu.homework.common.utils.INoProguard
import java.io.Serializable

/**
 * 信息流每一屏展示多少条的配置
 */
 data class FeedPositionInfoConfig(
    // 第一条的位置
    var feedFirstPosition: Int = 0,
    // 每隔几个流用来放一次广告 用于刷新滑动一屏幕的流用
    var feedIntervalPosition: Int = 0
) : Serializable, INoProguard
