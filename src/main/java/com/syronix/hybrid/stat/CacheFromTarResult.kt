/*
 * Holds an error code, a reason and optional tar entries; an error code of zero means success.
 */
package com.syronix.hybrid.stat

import com.syronix.hybrid.cache.ZybTarArchiveEntry

internal class CacheFromTarResult(
    val error: Int,
    val reason: String,
    val files: List<ZybTarArchiveEntry>?)
{
    val isSuccess: Boolean
        get() = 0 == error
}
