/*
 * Holds one splash ad cache, kept as a priority queue inside cacheModel, and mirrors it to
 * preferences through AdUtils.launchSaveApiSplashModelCache. saveCache records the bid price,
 * keeps only the higher-priced of the new entry and the old head, reports every dropped entry as a
 * loss, saves, and posts a delayed expiry message to the main-thread handler. When that message
 * arrives, removeExpired purges stale entries and may start an extra request. useCacheForDispatch
 * takes the head entry out and returns an adapter only if its load succeeds. loadFromDisk replaces
 * cacheModel as a whole, so it discards whatever the queue held before.
 */
package ad.cache

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.homework.common.utils.PreferenceUtils
import com.homework.fastad.cache.ApiSpCache
import com.homework.fastad.cache.ApiSpCacheModel
import com.homework.fastad.cache.PriceAndExpireTime
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.fastad.splash.tool.SplashTool
import com.homework.alrato.strategy.ApiDispatchStrategy
import com.homework.alrato.strategy.BaseDispatcherStrategy
import com.homework.alrato.strategy.MultiWaterfallStrategy
import com.homework.fastad.strategy.StrategyManager
import com.homework.alrato.util.AdReporter
import com.homework.fastad.util.AdapterFactory
import com.homework.alrato.util.BiddingReporter
import com.homework.fastad.util.AlraToApiCachePreference
import com.homework.alrato.util.AlraToLogger
import com.homework.fastad.util.AdUtils
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import ad.config.AdType
import ad.config.DebugConfig
import app.lifecycle.AdAdapter
import app.lifecycle.AdDispatcher

object ApiSplashCacheManager {

    // 缓存过期检测消息的 what 值
    private const val RW = 192827

    /**
     * Replaced only by loadFromDisk; every other method changes the queue inside it in place.
     */
    @Volatile
    private var cacheModel: ApiSpCacheModel = ApiSpCacheModel()

    /**
     *  竞价价格，key为AdId或者是BoostId
     */
    private val bidPrices = ConcurrentHashMap<String, Int>()

    /**
     * Written only through setPersistentPriceInfo and read by getPersistentPrice.
     */
    @Volatile
    private var persistentPriceInfo: PriceAndExpireTime? = null

    // 主线程上的缓存过期检测 Handler
    private val handler: Lazy<Handler> = lazy {
        val looper = Looper.getMainLooper()
        CacheExpireHandler(looper)
    }

    /**
     * msg.obj is the key given to scheduleExpiry (boost id, else ad id); it becomes the adId that
     * removeExpired needs to start an extra request when the queue is left empty.
     */
    class CacheExpireHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == RW) {
                if (DebugConfig.isDebug()) AlraToLogger.info("ApiSpCacheRW定时检测 API磁盘缓存是否过期")
                val adId = msg.obj as? String
                removeExpired(adId, true, true, false)
            }
        }
    }

    fun getCacheModel(): ApiSpCacheModel {
        return cacheModel
    }

    /**
     * Returns -1 when the persistent ad switch is not 1 (a null adPos counts as not 1), when no
     * info is set, or when it has expired; an expireTime equal to now already gives -1 because the
     * test is strict.
     */
    fun getPersistentPrice(adPos: AdPos?): Int {
        val price: Int = if (adPos?.behavioralConfig?.enableApiPersistentAd == 1) {
            persistentPriceInfo?.let {
                if (it.expireTime > System.currentTimeMillis()) { // 未过期
                    it.price
                } else {
                    -1
                }
            } ?: -1
        } else {
            -1
        }
        return price
    }

    fun getHandler(): Handler {
        return handler.value
    }

    fun getPersistentPriceInfo(): PriceAndExpireTime? {
        return persistentPriceInfo
    }

    /**
     * Does nothing if the queue is empty or a check is already pending. Example: a head entry
     * expiring 60000 ms from now posts a 60000 ms check keyed by its boost id, or by the ad id
     * when there is no boost id. An entry already past expiry posts nothing.
     */
    fun scheduleExpiryCheck(sameChosenPer: ApiSpCache?) {
        if (cacheModel.apiSplashSpCachePriorityQueue.isEmpty() || getHandler().hasMessages(RW)) {
            return
        }

        val per = sameChosenPer ?: cacheModel.apiSplashSpCachePriorityQueue.peek()
        per?.let {
            val per0ExpireMils = it.expireTime - System.currentTimeMillis()
            if (per0ExpireMils > 0L) {
                val boostId = it.apiCacheBoostAdId
                scheduleExpiry(boostId ?: it.adPos.adId, per0ExpireMils.toInt())
            }
        }
    }

    fun loadFromDisk() {
        cacheModel = PreferenceUtils.getObject(
            AlraToApiCachePreference.FAST_AD_SPLASH_CACHE,
            ApiSpCacheModel::class.java
        ) as ApiSpCacheModel

        // Entries at or past their expiry are dropped and reported as losses; the model is saved
        // again only if something was removed.
        var hasExpired = false
        val it = cacheModel.apiSplashSpCachePriorityQueue.iterator()
        while (it.hasNext()) {
            val next = it.next()

            val now = System.currentTimeMillis()
            if (now >= next.expireTime) {
                BiddingReporter.reportLoss(next.codePos)
                it.remove()
                hasExpired = true
            }
        }

        if (hasExpired) {
            // 强制更新一次
            AdUtils.launchSaveApiSplashModelCache()
        }
    }

    fun cancelExpiryCheck(reason: String) {
        // Logs only when a pending check was actually removed.
        if (getHandler().hasMessages(RW)) {
            getHandler().removeMessages(RW)
            if (DebugConfig.isDebug()) AlraToLogger.info("ApiSpCacheRW由于 " + reason + " 故移除磁盘缓存检查定时任务")
        }
    }

    fun saveCache(
        boostId: String?,
        preBidCodePos: CodePos?,
        adPos: AdPos?,
        codePos: CodePos
    ) {
        if (adPos == null) {
            return
        }
        val adMaterial = codePos.adMaterial
        if (adMaterial == null) {
            return
        }

        if (DebugConfig.isDebug()) AlraToLogger.info("ApiSpCacheRW存一个API磁盘缓存： $codePos")

        removeExpired(null, false, false, true)

        if (preBidCodePos != null) {
            val key = preBidCodePos.adId
            val bidMaxPrice = preBidCodePos.bidMaxPrice
            // Example: bidMaxPrice 0 and price 500 store 500 under the pre-bid ad id.
            bidPrices[key] = if (bidMaxPrice > 0) bidMaxPrice else preBidCodePos.price
        }

        // 优先使用本次预竞价的价格，否则取之前记录的竞价价格
        val price = if (preBidCodePos != null && preBidCodePos.bidMaxPrice > 0) {
            preBidCodePos.bidMaxPrice
        } else if (preBidCodePos != null) {
            preBidCodePos.price
        } else {
            val setKey = if (boostId == null) adPos.adId else boostId
            bidPrices[setKey] ?: 0
        }
        // Example: a chosen price of 500 against a new codePos.bidMaxPrice of 300 sets
        // biddingReBackPrice to 500.
        if (price > codePos.bidMaxPrice) {
            codePos.biddingReBackPrice = price
        }

        val newPer = buildCache(boostId, adPos, codePos)

        var per0: ApiSpCache? = null
        var per1: ApiSpCache? = null
        // Only the head is kept for comparison; every other entry is polled out and reported as a
        // loss, so the queue is empty after this block.
        if (cacheModel.apiSplashSpCachePriorityQueue.size > 1) {
            per0 = cacheModel.apiSplashSpCachePriorityQueue.poll()

            while (cacheModel.apiSplashSpCachePriorityQueue.isNotEmpty()) {
                val per = cacheModel.apiSplashSpCachePriorityQueue.poll()
                per?.let {
                    if (DebugConfig.isDebug()) AlraToLogger.info("ApiSpCacheRW淘汰价低API磁盘缓存：" + it.codePos)
                    BiddingReporter.reportLoss(it.codePos)
                }
            }
        } else {
            per0 = cacheModel.apiSplashSpCachePriorityQueue.poll()
        }

        // Example: a head price of 400 against a new price of 400 keeps the new entry and reports
        // the old one.
        if (per0 == null || per0.price <= codePos.price) { // 这里为何是小于等于：如果相等，那就是新的顶上，不把新顶的踢走，而把旧的踢走
            per1 = per0
            per0 = newPer
        } else {
            per1 = newPer
        }

        per1?.let {
            if (DebugConfig.isDebug()) AlraToLogger.info("ApiSpCacheRW淘汰价低API磁盘缓存：" + it.codePos)
            BiddingReporter.reportLoss(it.codePos)
        }

        // per0 is non-null here, since it is either newPer or the non-null head, so the queue
        // holds exactly one entry.
        cacheModel.apiSplashSpCachePriorityQueue.add(per0)
        val per1Mat = per0!!.codePos
        if (DebugConfig.isDebug()) AlraToLogger.info("ApiSpCacheRW目前的API磁盘缓存是" + System.identityHashCode(per1Mat) + "--" + per1Mat)

        // 有新物料加入磁盘缓存时立即保存
        AdUtils.launchSaveApiSplashModelCache()

        // The reference check is true only when the new entry won; if the old head was kept, no
        // new check is posted here.
        if (codePos === per1Mat) { // 新缓存被保留时才重新安排过期检测
            scheduleExpiry(if (boostId == null) adPos.adId else boostId, newPer.expireMills)
        }
    }

    /**
     * Any pending check is cancelled first, so at most one is outstanding; a null key only
     * cancels. A null maxAge falls back to 1800000 ms (30 minutes).
     */
    fun scheduleExpiry(expiryMapKey: String?, maxAge: Int?) {
        cancelExpiryCheck("存入了新的API磁盘缓存")
        if (expiryMapKey == null) {
            return
        }
        val needDispatchTime = if (maxAge != null) maxAge.toLong() else 1800_000L
        if (DebugConfig.isDebug()) AlraToLogger.info("ApiSpCacheRW发送检测API磁盘缓存过期的任务，" + needDispatchTime + " ms后执行")
        // 发送定时检测是否过期的消息
        val msg = Message()
        msg.what = RW
        msg.obj = expiryMapKey
        getHandler().sendMessageDelayed(msg, needDispatchTime)
    }

    fun setPersistentPriceInfo(info: PriceAndExpireTime?) {
        persistentPriceInfo = info
    }

    fun useCacheForDispatch(
        baseDispatcherStrategy: BaseDispatcherStrategy,
        adDispatcher: AdDispatcher?
    ): AdAdapter? {
        // Other strategy types get null without the queue or reports being touched.
        if (baseDispatcherStrategy !is ApiDispatchStrategy && baseDispatcherStrategy !is MultiWaterfallStrategy) {
            return null
        }

        if (cacheModel.apiSplashSpCachePriorityQueue.isEmpty() || adDispatcher == null) {
            cancelExpiryCheck("使用API磁盘缓存时，发现无API磁盘缓存")
            // Report code 1 marks that no cache was there to use.
            AdReporter.reportApiCacheUse(1, null, baseDispatcherStrategy.getReportInfo());
            return null
        }

        // The entry leaves the queue before any check and the save on the next line persists that,
        // so it is used up whether it works or not.
        val per = cacheModel.apiSplashSpCachePriorityQueue.poll() // 拿顶部的算

        AdUtils.launchSaveApiSplashModelCache()

        if (per != null) {
            if (System.currentTimeMillis() < per.expireTime) {

                val adapter =
                    AdapterFactory.createAdapter(
                        false,
                        per.adPos,
                        per.codePos,
                        AdType.SPLASH,
                        adDispatcher
                    )
                // isApiCache is set to 1 before loadAd; the adapter is returned only if the load
                // leaves it at 2.
                adapter?.codePos?.let {
                    it.isApiCache = 1
                }
                adapter?.loadAd(adapter.codePos.adId ?: "")

                adapter?.codePos?.let {
                    if (it.isApiCache == 2) {
                        if (DebugConfig.isDebug()) AlraToLogger.info("ApiSpCacheRW" + baseDispatcherStrategy.getDebugTag() + " 有磁盘缓存" + it + "可以用")
                        return adapter
                    }
                }

                // Code 2 with a message means the entry was in date but failed to load; code 2
                // without a message, below, means it had expired.
                AdReporter.reportApiCacheUse(2, "使用API缓存时异常", baseDispatcherStrategy.getReportInfo());
            } else {
                BiddingReporter.reportLoss(per.codePos)

                AdReporter.reportApiCacheUse(2, null, baseDispatcherStrategy.getReportInfo());
                if (DebugConfig.isDebug()) AlraToLogger.info("ApiSpCacheRW使用磁盘缓存时，发现缓存过期了：" + per.codePos)
            }
        }

        // A null polled entry also ends here, with no report.
        return null
    }

    /**
     * Called by the handler with (key, true, true, false) and by saveCache with (null, false,
     * false, true), so the empty-queue branch runs only from the handler. Saving happens only when
     * something was removed and updateParam is true.
     */
    private fun removeExpired(
        adId: String?,
        updateParam: Boolean,
        launchRequestIfNoCache: Boolean,
        isPassRW0: Boolean,
    ) {
        var hasChanged = false
        val it = cacheModel.apiSplashSpCachePriorityQueue.iterator()
        while (it.hasNext()) {
            val per0 = it.next()

            val now = System.currentTimeMillis()
            if (now >= per0.expireTime) {
                BiddingReporter.reportLoss(per0.codePos)

                if (DebugConfig.isDebug()) AlraToLogger.info("ApiSpCacheRWAPI磁盘缓存过期了：" + per0.codePos)
                it.remove()
                hasChanged = true
            }
        }

        if ((hasChanged) && updateParam) { // 发现过期变动则更新
            AdUtils.launchSaveApiSplashModelCache()
        }

        if (!isPassRW0) {
            if (cacheModel.apiSplashSpCachePriorityQueue.isEmpty()) {

                val label: String
                if (launchRequestIfNoCache) { // 定时任务里面
                    label =
                        if (hasChanged) "定时检查任务中，移除完过期的后 无磁盘缓存了" else "定时检查任务中，开始就无磁盘缓存了"
                } else { // 存储缓存时
                    label =
                        if (hasChanged) "存储API磁盘缓存时，初步发现 移除完过期的后 无磁盘缓存了" else "存储API磁盘缓存时，初步发现 开始就无磁盘缓存"
                }
                cancelExpiryCheck(label)

                // An extra request needs both the timer call and a non-empty key.
                if (launchRequestIfNoCache && !adId.isNullOrEmpty()) {
                    if (DebugConfig.isDebug()) AlraToLogger.info("ApiSpCacheRW定时检查后， 发现无可用API磁盘缓存， 开启一次磁盘额外请求")
                    SplashTool.startExtraRequest(adId, false)
                }
            }
        }
    }

    /**
     * Example: 600 seconds from StrategyManager gives 600000 ms and an expireTime of now plus
     * 600000; zero or a negative value falls back to 1800000 ms. Each entry gets a fresh random
     * UUID.
     */
    fun buildCache(
        boostId: String?,
        adPos: AdPos,
        codePos: CodePos
    ): ApiSpCache {
        val maxAgeMills: Int =
            StrategyManager.getInstance().getApiCacheExpireSeconds(codePos.adnId) * 1000
        var adExpiredTime = 1800_000 // 默认30分钟

        if (maxAgeMills > 0) {
            adExpiredTime = maxAgeMills
        }

        val uuid = UUID.randomUUID().toString()

        val expireTime: Long = System.currentTimeMillis() + adExpiredTime
        val model = ApiSpCache(
            uuid,
            adExpiredTime,
            expireTime,
            codePos.price,
            adPos,
            codePos,
            boostId
        )

        return model
    }

}
