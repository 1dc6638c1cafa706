package com.homework.alrato.model.local

import com.baidu.homework.common.utils.INoProguard
import java.io.Serializable

/** Smart drop cooling kept across starts: the day it belongs to and each code position's state. */
class SmartDropData : Serializable, INoProguard {
    var bizDate: String? = null
    var coolStateMap: Map<String, CoolState?>? = null
}
