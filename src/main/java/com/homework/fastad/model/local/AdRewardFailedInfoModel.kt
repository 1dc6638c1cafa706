package com.homework.fastad.model.local

import java.io.Serializable

/** Reward videos that failed in a row, and when the last one failed (ms). */
class AdRewardFailedInfoModel : Serializable {
    var failedCount: Int = 0
    var lastFailedTime: Long = 0

    override fun toString(): String = "AdRewardFailedInfoModel(failedCount=$failedCount, lastFailedTime=$lastFailedTime)"
}
