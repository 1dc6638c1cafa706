package com.alrato.baidu.util

import com.homework.alrato.common.tool.AdContentStringifier

/** The Baidu ad's raw material as JSON text for the ad server (null when there is none). */
object BDMaterialContentNormalizer {
    fun normalize(raw: Any?): String? = AdContentStringifier.toJson(raw)
}
