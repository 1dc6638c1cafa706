/*
 * Serializable result carrying an optional numeric code, null by default.
 */
package com.homework.alrato.model

import com.baidu.homework.common.utils.INoProguard
import java.io.Serializable

data class SmartDropResult(
    val code: Int? = null,
) : Serializable, INoProguard
