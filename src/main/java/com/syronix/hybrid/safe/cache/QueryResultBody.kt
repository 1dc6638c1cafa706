/*
 * Wraps an optional QueryResult with an error number and message.
 */
package com.syronix.hybrid.safe.cache

import androidx.annotation.Keep

@Keep
class QueryResultBody(
    val errNo: Int = 0,
    val errMsg: String = "",
    val data: QueryResult? = null
)
