package com.homework.alrato.model.local

import java.io.Serializable

/** Start layer of the next waterfall run, per ad position index (kept across starts). */
class DynamicsWaterfallModel : Serializable {
    var dynamicsWaterfallMap: MutableMap<String, Int> = HashMap()
}
