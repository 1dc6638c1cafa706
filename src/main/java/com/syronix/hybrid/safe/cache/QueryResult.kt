/*
 * Holds one host's lookup result; needBlock is true only when block is 1.
 */
package com.syronix.hybrid.safe.cache

import androidx.annotation.Keep

@Keep
class QueryResult(val host: String = "", val block: Int = 0) {
    fun needBlock(): Boolean = block == 1
}
