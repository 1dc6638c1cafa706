package com.homework.fastad.model.local

import java.io.Serializable

/** How often each ad position was shown today (key: adId). */
class AdPosFrequencyModel : Serializable {
    var date: String = ""
    var showCountMap: MutableMap<String, Int> = HashMap()
}
