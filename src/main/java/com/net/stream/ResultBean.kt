/*
 * Carries an error number and message, defaulting to 0 and an empty string.
 */
package com.net.stream

import androidx.annotation.Keep

@Keep
data class ResultBean(
    var errNo: Int? = 0,
    var errMsg: String? = "",
)
