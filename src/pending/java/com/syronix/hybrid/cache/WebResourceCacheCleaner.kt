/*
 * Deletes stale hybrid web resource caches. clean walks each module directory under the cache root
 * and deletes the directories of modules that have no hash. For the others it calls clearResource
 * and then deleteBrTempFile. clearResource keeps at most one tar and its resource directory,
 * deletes every other entry, and reports the kept hash as a Record. In QA or debug builds, clean
 * crashes when called on the main thread.
 */
package com.syronix.hybrid.cache

import android.os.Looper
import com.baidu.homework.common.utils.FileUtils
import com.syronix.router.DebugCrashUtil
import com.syronix.router.HybridLogcat
import com.syronix.router.HybridStorage
import com.syronix.router.Record
import com.syronix.router.RouterManager
import com.dradenor.infra.commoncore.InitApplication
import resourcecache.AppContextProvider
import java.io.File

class WebResourceCacheCleaner {


    private fun clearResource(name: String, hash: String?): Record? {

        // The clear time is set before the early return, so it is updated even when the module
        // directory is empty or unreadable.
        AppContextProvider.getLastClearTime = System.currentTimeMillis()
        val files = AppContextProvider.moduleDir(name).listFiles()

        if (files == null || files.isEmpty()) {
            return null
        }

        var moduleHash = hash

        val tarFile = AppContextProvider.tarFilePath(name, moduleHash)
        var resourceDir: File? = null
        var tempTarFile: File? = null

        if (tarFile.exists()) {
            resourceDir = AppContextProvider.resourceDir(name, moduleHash)
            tempTarFile = tarFile

        } else {
            // No tar for the current hash: keep the tar that is present and take its hash
            tempTarFile = AppContextProvider.findTarFile(name)

            if (tempTarFile != null) {

                // The hash is the tar's name without its last extension, so "abc123.tar" gives
                // "abc123". A name without a dot is kept as it is.
                moduleHash = tempTarFile.name.substringBeforeLast(".")
                resourceDir = AppContextProvider.resourceDir(name, moduleHash)

            } else {
                moduleHash = null

            }

        }

        for (dir in files) {

            // && binds tighter than ||, so an entry survives if it matches either the existing tar
            // or the existing resource directory.
            if (tempTarFile != null && tempTarFile.exists() && dir.name == tempTarFile.name || resourceDir != null && resourceDir.exists() && dir.name == resourceDir.name) {
                continue
            }
            HybridLogcat.d(" clearOldResource  %s ", dir.path)

            FileUtils.deleteFile(dir)
        }

        // With no tar found, every entry was deleted and no record is produced.
        if (moduleHash == null) {
            return null
        }
        val record = Record()
        record.name = name
        record.hash = moduleHash

        return record
    }

    fun clean(): List<Record> {

        val time = System.currentTimeMillis()
        HybridLogcat.d("冷启动 deleteOldResource start")
        if (InitApplication.isQaOrDebug() && Looper.myLooper() == Looper.getMainLooper()) {
            DebugCrashUtil.crash(RuntimeException("IO 操作，不要在主线程"))
        }

        val records = mutableListOf<Record>()

        val cacheRoot = HybridStorage.mCacheRootDir

        if (!cacheRoot.exists()) {
            return records
        }
        val dirs = cacheRoot.listFiles()

        if (dirs == null) {
            return records
        }

        if (dirs.isEmpty()) {
            return records
        }

        for (dir in dirs) {
            val name = dir.name
            val hash = RouterManager.instance().getModuleHashByModuleName(name)
            // A module the router has no hash for loses its whole directory.
            if (hash == null || hash.isEmpty()) {
                FileUtils.deleteFile(dir)
                continue
            }

            val record = clearResource(name, hash)

            // Runs whether or not a record came back, and uses the router's hash rather than the
            // kept one.
            HybridStorage.deleteBrTempFile(name, hash)
            if (record != null) {
                records.add(record)
            }

        }

        HybridLogcat.d("冷启动 deleteOldResource finish cost : %s", System.currentTimeMillis() - time)

        return records
    }
}
