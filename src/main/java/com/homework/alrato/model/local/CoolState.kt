package com.homework.alrato.model.local

import com.baidu.homework.common.utils.INoProguard
import java.io.Serializable

/**
 * 冷却状态
 * nf: 连续未填充次数
 * cw: 冷却窗口
 * wr: 等待渲染窗口
 * wf: 等待反馈的倒计时
 */
data class CoolState(
    val nf: Int = 0,
    val cw: Int = 0,
    val wr: Int = 0,
    val wf: Int = 0,
) : Serializable, INoProguard
