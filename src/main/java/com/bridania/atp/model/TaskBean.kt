/*
 * Wraps the InnerBean entries; list itself may be null, not just empty.
 */
package com.bridania.atp.model

import androidx.annotation.Keep

@Keep
data class TaskBean(
    var list: List<InnerBean>?
)
