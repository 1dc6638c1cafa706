/*
 * Passes launch data to CsjRewardActivity through one shared slot: start stores the data and then
 * starts the activity, and consume takes it back out. Only one launch can be pending at a time, so
 * a second start before consume is rejected with an error to its listener.
 */
package com.alrato.csj.half.reward

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.alrato.csj.half.open.CsjAdSlot
import com.homework.alrato.model.AdPos
import java.util.concurrent.atomic.AtomicReference

object CsjRewardActivityLauncher {
    private const val ERROR_CODE_RENDER = 1
    private val pendingLaunchData = AtomicReference<CsjRewardLaunchData?>(null)

    fun start(
        context: Context?,
        slot: CsjAdSlot?,
        rewardConfig: AdPos.RewardConfig,
        feedAd: TTFeedAd,
        rewardIndex: Int,
        listener: CsjRewardAdActionListener?
    ) {
        if (context !is Activity || context.isFinishing || context.isDestroyed || slot == null) {
            listener?.onShowError(ERROR_CODE_RENDER, "激励广告启动参数为空")
            return
        }
        val launchData = CsjRewardLaunchData(slot, feedAd, rewardConfig, rewardIndex, listener)
        if (!pendingLaunchData.compareAndSet(null, launchData)) {
            listener?.onShowError(ERROR_CODE_RENDER, "已有激励广告页面正在启动")
            return
        }
        try {
            context.startActivity(Intent(context, CsjRewardActivity::class.java))
        } catch (exception: Exception) {
            // Clears the slot only if it still holds this launch's data, so a failed start frees
            // it for the next attempt.
            pendingLaunchData.compareAndSet(launchData, null)
            listener?.onShowError(ERROR_CODE_RENDER, "激励广告页面启动失败")
        }
    }

    fun consume(): CsjRewardLaunchData? {
        // Returns the data at most once, and later calls get null until start stores new data.
        return pendingLaunchData.getAndSet(null)
    }
}
