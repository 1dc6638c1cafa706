package com.homework.fastad.model.local

import java.io.Serializable

/**
 * The user's ad-free window: the day it was granted (adFreeDate), when it ends (adFreeOverTime,
 * ms) and the latest end a new grant may reach that day (adFreeCutOffTime, ms).
 */
class AdFreeInfoModel : Serializable {
    var adFreeDate: String = ""
    var adFreeOverTime: Long = 0
    var adFreeCutOffTime: Long = 0

    override fun toString(): String = "AdFreeInfoModel(adFreeDate=$adFreeDate, adFreeOverTime=$adFreeOverTime, adFreeCutOffTime=$adFreeCutOffTime)"
}
