package ad.cache

import app.lifecycle.AdAdapter
import app.lifecycle.AdDispatcher
import com.homework.alrato.model.CodePos
import java.util.concurrent.ConcurrentHashMap

/**
 * Pool of loaded but unshown ads, one list per ad position index, best price first. An entry
 * lives for CACHE_LIFETIME_MS from its last refresh; only ad positions switched on use the pool.
 */
object AdCacheManager {

    private const val CACHE_LIFETIME_MS = 30 * 60 * 1000L

    /** Ad position ids whose loads keep their unshown ads here. */
    private val enabledAdPosIds = ConcurrentHashMap.newKeySet<String>()

    private val cachePool = ConcurrentHashMap<Int, MutableList<AdCacheEntry>>()

    @Volatile
    private var lastPrice = 0

    @Volatile
    private var lastAdnId: String? = null

    @JvmStatic
    fun enable(adPosId: String) {
        enabledAdPosIds.add(adPosId)
    }

    @JvmStatic
    fun isEnabled(adPosId: String?): Boolean = adPosId != null && enabledAdPosIds.contains(adPosId)

    /** The pool index of an ad position (strategies keep it as loadedCodeIndex). */
    @JvmStatic
    fun indexOf(adPosId: String?): Int = adPosId?.hashCode() ?: 0

    private fun poolOf(index: Int): MutableList<AdCacheEntry> = cachePool.getOrPut(index) { mutableListOf() }

    private fun dropExpired(list: MutableList<AdCacheEntry>) {
        val now = System.currentTimeMillis()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.expireTime <= now) {
                entry.adAdapter.cached = false
                entry.adAdapter.destroy()
                iterator.remove()
            }
        }
    }

    /** The best live entry of an ad position, left in the pool. */
    @JvmStatic
    fun get(index: Int): AdCacheEntry? = synchronized(this) {
        val list = poolOf(index)
        dropExpired(list)
        list.maxByOrNull { it.price }
    }

    /** Takes the best live entry of an ad position out of the pool for the dispatcher to show. */
    @JvmStatic
    fun select(index: Int, dispatcher: AdDispatcher?): AdCacheEntry? = synchronized(this) {
        val entry = get(index) ?: return null
        poolOf(index).remove(entry)
        entry.adAdapter.cached = false
        entry
    }

    /** Puts a loaded adapter into the pool (or refreshes its time if it is there). */
    @JvmStatic
    fun updateTime(adapter: AdAdapter?, time: Long) {
        adapter ?: return
        synchronized(this) {
            val index = indexOf(adapter.adPos.adId)
            val list = poolOf(index)
            list.removeAll { it.adAdapter === adapter }
            val price = if (adapter.codePos.biddingReBackPrice > 0) adapter.codePos.biddingReBackPrice else adapter.codePos.price
            list.add(AdCacheEntry(adapter.codePos.codePosId ?: "", time, time + CACHE_LIFETIME_MS, price, adapter))
            adapter.cached = true
        }
    }

    @JvmStatic
    fun findCache(codePos: CodePos?): AdCacheEntry? = synchronized(this) {
        codePos ?: return null
        cachePool.values.asSequence().flatten().firstOrNull { it.adAdapter.codePos === codePos }
    }

    /** Destroys and drops the entries that match. */
    @JvmStatic
    fun removeIf(predicate: (AdCacheEntry) -> Boolean) = synchronized(this) {
        for (list in cachePool.values) {
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (predicate(entry)) {
                    entry.adAdapter.cached = false
                    entry.adAdapter.destroy()
                    iterator.remove()
                }
            }
        }
    }

    @JvmStatic
    fun recordPrice(price: Int) {
        lastPrice = price
    }

    @JvmStatic
    fun recordAdnId(adnId: String?) {
        lastAdnId = adnId
    }
}
