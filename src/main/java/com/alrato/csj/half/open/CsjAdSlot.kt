package com.alrato.csj.half.open

import com.homework.alrato.model.AdPos
import com.homework.alrato.model.AdQueueModel
import com.homework.alrato.model.CodePos
import com.homework.fastad.common.AdSlot

/** One CSJ load: the slot plus the server queue it came from and the size asked of the SDK (px). */
class CsjAdSlot(codePos: CodePos, adPos: AdPos) : AdSlot(codePos, adPos) {
    var adQConfig: AdQueueModel? = null
    var width: Int = 0
    var height: Int = 0
}
