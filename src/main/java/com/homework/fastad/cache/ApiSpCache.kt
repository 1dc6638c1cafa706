package com.homework.fastad.cache

import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import java.io.Serializable

/** One API splash kept on disk: its ad, price and lifetime (expireMills long, ending at expireTime). */
data class ApiSpCache(
    val uuid: String,
    val expireMills: Int,
    val expireTime: Long,
    val price: Int,
    val adPos: AdPos,
    val codePos: CodePos,
    val apiCacheBoostAdId: String?
) : Serializable, Comparable<ApiSpCache> {
    /** Highest price first, the order of the cache's queue. */
    override fun compareTo(other: ApiSpCache) = other.price.compareTo(price)
}
