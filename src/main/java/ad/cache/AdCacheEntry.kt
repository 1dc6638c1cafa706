/*
 * One cached ad: id, creation and expiry times, mutable price and serving AdAdapter, compared by
 * value across all five fields.
 */
package ad.cache

import app.lifecycle.AdAdapter

// 缓存中每个广告对象
class AdCacheEntry(
    val id: String,        // 广告id
    val createTime: Long,  // 创建时间
    val expireTime: Long,  // 过期时间
    var price: Int,
    var adAdapter: AdAdapter
) {

    /**
     * Equal only when all five fields match, including the mutable price and adapter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdCacheEntry) return false
        if (id != other.id) return false
        if (createTime != other.createTime) return false
        if (expireTime != other.expireTime) return false
        if (price != other.price) return false
        if (adAdapter != other.adAdapter) return false
        return true
    }

    /**
     * Mixes every field with 31, so changing price or adAdapter after insertion into a hash set or
     * map strands the entry.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + createTime.hashCode()
        result = 31 * result + expireTime.hashCode()
        result = 31 * result + price
        result = 31 * result + adAdapter.hashCode()
        return result
    }

    override fun toString(): String {
        return "id:$id price:$price expireTime:$expireTime"
    }
}
