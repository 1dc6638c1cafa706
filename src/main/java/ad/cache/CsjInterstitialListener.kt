package ad.cache

/** Drops interstitials kept in the ad cache, so that new shake rules apply to the next one. */
object CsjInterstitialListener {
    @JvmStatic
    fun clearCache() {
        AdCacheManager.removeIf { it.adAdapter.baseListener is listener.AdLoadListener }
    }
}
