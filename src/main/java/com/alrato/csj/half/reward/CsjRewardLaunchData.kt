package com.alrato.csj.half.reward

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.alrato.csj.half.open.CsjAdSlot
import com.homework.alrato.model.AdPos

/**
 * 穿山甲激励视频页的启动参数。
 */
internal data class CsjRewardLaunchData(
    val adSlot: CsjAdSlot,
    val feedAd: TTFeedAd,
    val rewardConfig: AdPos.RewardConfig,
    val adFreeDuration: Int,
    val actionListener: CsjRewardAdActionListener?
)
