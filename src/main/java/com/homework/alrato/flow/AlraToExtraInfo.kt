package com.homework.alrato.flow

/** Extra facts about a finished load: how long the network SDK took to render (ms). */
class AlraToExtraInfo(@JvmField var sdkRenderDelay: Long = 0)
