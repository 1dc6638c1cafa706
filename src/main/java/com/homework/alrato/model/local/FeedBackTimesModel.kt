/*
 * Mutable serializable holder for a feedback count and its starting-day string.
 */
package com.homework.alrato.model.local

import com.baidu.homework.common.utils.INoProguard
import java.io.Serializable

 class FeedBackTimesModel : Serializable, INoProguard {
    var feedBackTimes: Long = 0
    var feedBackStartDay: String = ""
}
