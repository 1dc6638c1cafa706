/*
 * Nullable pair held by InnerBean.resourceBitContent; either field may be null.
 */
package com.bridania.atp.model

import androidx.annotation.Keep

@Keep
data class ResourceBitContent(
    var buoyJumpAddress: String?,
    var buoyJumpPageType: Int?
)
