/*
 * Caches PackageManager application and package info lookups for ten seconds, keyed by package
 * name and flags. Both public methods take the same path under the instance lock: return or
 * rethrow a fresh stored result, otherwise drop the stale entry, query the real PackageManager,
 * evict the oldest entry once 100 are held, and store the outcome with its tick. A
 * NameNotFoundException is cached as well, so a missing package is not queried again until its
 * entry expires; other exceptions pass through uncached.
 */
package com.dradenor.privacy

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.SystemClock

open class PackageManagerHook {

    private var infoMap: MutableMap<String, Pair<Result<PackageInfo>, Long>> = mutableMapOf()
    private var applicationInfoMap: MutableMap<String, Pair<Result<ApplicationInfo>, Long>> = mutableMapOf()

    companion object {
        val instance: PackageManagerHook = PackageManagerHook()
    }

    @Synchronized
    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo(
        packageManager: PackageManager,
        packageName: String,
        flags: Int
    ): ApplicationInfo {
        val currentTime = getCurrentTickStub()
        val queryKey = getQueryKey(packageName, flags)
        if (applicationInfoMap.containsKey(queryKey)) {
            // An entry stored at tick 5000 is still served at 15000 (difference 10000) but
            // refetched at 15001.
            val (saved, savedTime) = applicationInfoMap[queryKey]!!
            // cached results (including failures) stay valid for 10 seconds
            if (currentTime - savedTime <= 10000L) {
                return saved.getOrThrow()
            }
            applicationInfoMap.remove(queryKey)
        }
        val tmp = try {
            Result.success(getApplicationInfoImpl(packageManager, packageName, flags))
        } catch (e: PackageManager.NameNotFoundException) {
            Result.failure(e)
        }
        // evict the oldest entry once the cache holds 100 entries
        if (applicationInfoMap.size >= 100) {
            // The key being inserted is never present at this point, so removing one entry first
            // keeps the map at 100 entries or fewer.
            applicationInfoMap.minByOrNull { it.value.second }?.key?.let { applicationInfoMap.remove(it) }
        }
        applicationInfoMap[queryKey] = Pair(
            tmp,
            currentTime
        )
        return tmp.getOrThrow()
    }

    private fun getQueryKey(packageName: String, flags: Int): String {
        // Flags are part of the key, so the same package asked with different flags is cached
        // separately.
        return "${packageName}_$flags"
    }

    private fun getApplicationInfoImpl(manager: PackageManager, packageName: String, flags: Int): ApplicationInfo {
        return manager.getApplicationInfo(packageName, flags)
    }

    /**
     * Open so a subclass can supply another tick source; elapsedRealtime keeps counting through
     * deep sleep and ignores wall-clock changes.
     */
    open fun getCurrentTickStub(): Long {
        return SystemClock.elapsedRealtime()
    }

    @Synchronized
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo(packageManager: PackageManager, packageName: String, flags: Int): PackageInfo {
        val currentTime = getCurrentTickStub()
        val queryKey = getQueryKey(packageName, flags)
        if (infoMap.containsKey(queryKey)) {
            val (saved, savedTime) = infoMap[queryKey]!!
            // cached results (including failures) stay valid for 10 seconds
            if (currentTime - savedTime <= 10000L) {
                return saved.getOrThrow()
            }
            infoMap.remove(queryKey)
        }
        val tmp: Result<PackageInfo> = try {
            Result.success(getPackageInfoImpl(packageManager, packageName, flags))
        } catch (e: PackageManager.NameNotFoundException) {
            Result.failure(e)
        }
        // evict the oldest entry once the cache holds 100 entries
        if (infoMap.size >= 100) {
            infoMap.minByOrNull { it.value.second }?.key?.let { infoMap.remove(it) }
        }
        infoMap[queryKey] = Pair(
            tmp,
            currentTime
        )
        return tmp.getOrThrow()
    }

    private fun getPackageInfoImpl(manager: PackageManager, packageName: String, flags: Int): PackageInfo {
        return manager.getPackageInfo(packageName, flags)
    }
}
