/*
 * Extracts hybrid module packages bundled under the app's hybrid/preload assets into each module's
 * cache directory, once per preload router update version, and publishes progress through
 * LiveData. migrateAssetsResourcesForceWaitAssets drives a run: it returns early when the
 * update-version flag in SPUtils is set; otherwise it loads the preload router model, extracts
 * assets if the config asks for them, then writes route records for all modules and sets the flag.
 * handlePreloadAssetsResources marks each eligible module as added, posts the parsed state, then
 * extracts the modules one by one. needPreload reads the overall and per-module states this flow
 * writes.
 */
package com.syronix.router

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import ck.UntarSwitch
import dj.PreloadConfig
import java.io.File
import java.io.IOException
import k2.InitApplication
import nh.PreloadUntarer
import bk.CacheFileUtil

class PreloadManger private constructor() {


    /**
     * 预加载资源状态
     */
    private val preloadResourcesLoadState = MutableLiveData<Int>()

    /**
     * 模块资源状态
     */
    private val moduleResourceLoadState = LinkedHashMap<String, MutableLiveData<Int>>()

    /**
     * Makes a call that arrives after a run has set this flag return at once; the flag is cleared
     * at the end of the run.
     */
    @Volatile
    private var isWorking = false

    object Holder {
        val instance = PreloadManger()
    }

    /**
     * For example, module home with hash abc gives is_module_untar_home_abc, so a new hash starts
     * with an unset flag.
     */
    private fun keyForModuleUntar(moduleName: String, hash: String): String {
        return "is_module_untar_${moduleName}_${hash}"
    }

    private fun isPreloadFinish(moduleName: String, hash: String): Boolean {
        val module = RouterManager.instance().getModuleByModuleName(moduleName)
        val moduleHash = module?.resources?.hash
        // If RouterManager has no such module or holds a different hash, the module counts as
        // unfinished whatever the stored flag says.
        return if (moduleHash != hash) {
            false
        } else SPUtils.getBoolean(keyForModuleUntar(moduleName, hash), false)
    }

    private fun setModulePreloadFinish(moduleName: String, hash: String) {
        SPUtils.setBoolean(keyForModuleUntar(moduleName, hash), true)
    }

    private fun saveModulePreLoadResourceFinish(module: RouteModel.Module) {
        var md5 = ""
        var br_md5 = ""
        var URL = ""
        var br_url = ""
        var level = 3
        // Only modules with resources and a non-empty URL or brUrl get download fields; the rest
        // keep empty URLs and hashes and level 3.
        if (module.resources != null && (!TextUtils.isEmpty(module.resources.url) || !TextUtils.isEmpty(module.resources.brUrl))) {
            val moduleLoadType = module.inApp
            URL = if (moduleLoadType == 1) "" else if (module.resources.url != null) module.resources.url else ""
            br_url = if (moduleLoadType == 1) "" else if (module.resources.brUrl != null) module.resources.brUrl else ""
            // inApp 1 blanks both URLs and forces level 3; otherwise resources.level 1 stays 1 and
            // any other level, e.g. 5, becomes 2.
            level = if (moduleLoadType == 1) 3 else if (module.resources.level == 1) 1 else 2
            md5 = module.resources.hash
            br_md5 = if (module.resources.brHash != null) module.resources.brHash else ""
        }
        val record = Record(module.name, module.version, URL, md5, br_url, br_md5, level, module.openAfterDown, module.priority)
        RouterManager.instance().updateRecord(record)
    }

    /**
     * For example, update version 7 gives is_pre_load_untar_finish_7; a later run is skipped only
     * if isPreloadFinish() reads the same version that was written.
     */
    private fun keyForUntar(p: Long): String {
        return "is_pre_load_untar_finish_$p"
    }

    private fun setPreloadFinish(untarPoint: Long) {
        SPUtils.setBoolean(keyForUntar(untarPoint), true)
    }

    /**
     * Builds the same record fields as saveModulePreLoadResourceFinish for every module and sends
     * them in one batch, skipping the call when no records were built.
     */
    private fun savePreLoadResourceFinish(routeModel: RouteModel?) {
        if (routeModel!!.modules != null) {
            val records = ArrayList<Record>()
            for ((_, module) in routeModel.modules) {
                var md5 = ""
                var br_md5 = ""
                var URL = ""
                var br_url = ""
                var level = 3
                if (module!!.resources != null && (!TextUtils.isEmpty(module.resources.url) || !TextUtils.isEmpty(module.resources.brUrl))) {
                    val moduleLoadType = module.inApp
                    URL = if (moduleLoadType == 1) "" else if (module.resources.url != null) module.resources.url else ""
                    br_url = if (moduleLoadType == 1) "" else if (module.resources.brUrl != null) module.resources.brUrl else ""
                    level = if (moduleLoadType == 1) 3 else if (module.resources.level == 1) 1 else 2
                    md5 = module.resources.hash
                    br_md5 = if (module.resources.brHash != null) module.resources.brHash else ""
                }
                val record = Record(module.name, module.version, URL, md5, br_url, br_md5, level, module.openAfterDown, module.priority)
                records.add(record)
            }
            if (records.isNotEmpty()) {
                RouterManager.instance().updatePreLoadResourceStatus2(records)
            }
        }
    }

    fun needPreload(moduleName: String): Boolean {
        // Overall null or 1 gives true; 2, 4 and 5 mean the pass is over and give false; any other
        // value, such as 3 during extraction, defers to the module's own state.
        if (preloadResourcesLoadState.value != null && preloadResourcesLoadState.value == 1 ||
                preloadResourcesLoadState.value == null) {
            return true
        } else if (preloadResourcesLoadState.value != null &&
                (preloadResourcesLoadState.value == 2 || preloadResourcesLoadState.value == 4 || preloadResourcesLoadState.value == 5)) {
            return false
        } else if (moduleResourceLoadState.containsKey(moduleName)) {
            val state = moduleResourceLoadState[moduleName]?.value
            // True only while the module is added (1) or extracting (2); success (3), failure (-1)
            // and a module missing from the map give false.
            return if (state != null && state == 2 || moduleResourceLoadState[moduleName]?.value == 1) {
                true
            } else false
        }
        return false
    }

    private fun log(msg: String) {
    }

    @Throws(IOException::class)
    fun handlePreloadAssetsResources(routerModel: RouteModel) {
        val context = InitApplication.getApplication()
        val assets = context.assets
        val preloadPackageNames = assets.list("hybrid/preload")
        // 遍历所需要需要预加载是module， 初始化loadState
        if (preloadPackageNames != null && preloadPackageNames.isNotEmpty()) {
            // 这里会把需要预加载的模块初始化成状态1，add到hashMap中
            for (preloadPackageName in preloadPackageNames) {
                // The module name is the text before the first dot, e.g. home.tar or home.v2.tar
                // both give home; a name with no dot is used whole.
                val moduleName = preloadPackageName.split("\\.".toRegex()).toTypedArray()[0]
                val hash = routerModel.modules[moduleName]?.resources?.hash
                // This first pass registers every eligible module as added before the parsed state
                // is posted, so they read as pending before any extraction begins.
                if (routerModel.modules.containsKey(moduleName) && hash != null && !isPreloadFinish(moduleName, hash)) {
                    updateModuleResourceLoadState(moduleName, STATE_UNTAR_ADD)
                }
            }
            updatePreloadResourceState(PRELOAD_ASSERT_STATE_MODULES_PARSED)
            for (preloadPackageName in preloadPackageNames) {
                val moduleName = preloadPackageName.split("\\.".toRegex()).toTypedArray()[0]
                val hash = routerModel.modules[moduleName]?.resources?.hash
                if (routerModel.modules.containsKey(moduleName) && hash != null && !isPreloadFinish(moduleName, hash)) {
                    try {
                        updateModuleResourceLoadState(moduleName, STATE_UNTAR_START)
                        val tarFile: File
                        val module = routerModel.modules[moduleName]!!
                        val subDir = CacheFileUtil.getModuleDir(moduleName)
                        // The asset is written to <module dir>/<hash>.tar, and its content should
                        // end up in <module dir>/<hash>.
                        tarFile = File(subDir, module.resources.hash + ".tar")
                        if (UntarSwitch.instance.isEnabled) {
                            val untarer = PreloadUntarer()
                            untarer.untar(true, "hybrid/preload/" + preloadPackageName,
                                    assets, moduleName, hash, tarFile,
                                    File(subDir, module.resources.hash))
                        } else {
                            val inputStream = assets.open("hybrid/preload/" + preloadPackageName)
                            // 保存到这个文件中
                            CacheFileUtil.saveStream(tarFile, inputStream)
                            // The archive unpacks into a folder named after module.name, which is
                            // then renamed to the hash so each resource version gets its own
                            // folder.
                            CacheFileUtil.untar(tarFile, subDir)
                            val untarDir = File(subDir, module.name)
                            untarDir.renameTo(File(subDir, module.resources.hash))
                        }
                        // The record and the per-module flag are written only after extraction
                        // returns, so a module that throws keeps no flag.
                        saveModulePreLoadResourceFinish(module)
                        setModulePreloadFinish(moduleName, hash)
                        updateModuleResourceLoadState(moduleName, STATE_UNTAR_SUCCESS)
                    } catch (e: Throwable) {
                        updateModuleResourceLoadState(moduleName, STATE_UNTAR_FAIL)
                    }
                }
            }
        }
    }

    private fun updateModuleResourceLoadState(moduleNameResult: String, state: Int) {
        log("updateModulePreloadResourceState moduleName = $moduleNameResult state = $state currentTime = ${System.currentTimeMillis()}")
        // The map changes only when this block runs on the main thread, so a reader just after
        // this call may still see the old state.
        MainTaskExecutor.getInstance().postToMainThread {
            if (moduleResourceLoadState[moduleNameResult] == null) {
                val mutableLiveData = MutableLiveData<Int>()
                mutableLiveData.value = state
                moduleResourceLoadState[moduleNameResult] = mutableLiveData
            } else {
                moduleResourceLoadState[moduleNameResult]?.value = state
            }
        }
    }

    private fun updatePreloadResourceState(state: Int) {
        log("updatePreloadResourceState state = $state currentTime = ${System.currentTimeMillis()}")
        preloadResourcesLoadState.postValue(state)
    }

    fun migrateAssetsResourcesForceWaitAssets(mConfig: PreloadConfig) {
        if (isWorking) {
            return
        }
        //已经处理过release的不再处理
        if (isPreloadFinish()) {
            preloadResourcesLoadState.postValue(PRELOAD_ASSERT_STATE_NOT_NEED)
            return
        }
        isWorking = true
        val mModel = HybridStorage.loadPreRouter()
        try {
            if (mConfig.needsAssets()) {
                handlePreloadAssetsResources(mModel)
            }
            updatePreloadResourceState(PRELOAD_ASSERT_STATE_SUCCESS)
            mConfig.finish()
        } catch (e: Exception) {
            mConfig.finish()
            updatePreloadResourceState(PRELOAD_ASSERT_STATE_FAIL)
            HybridLogcat.e("%s %s ", TAG, e.toString() ?: "")
        }
        // Records, router version and the overall flag are saved whenever a model was loaded, even
        // after a failure, so a later call with the same stored update version is skipped.
        if (mModel != null) {
            savePreLoadResourceFinish(mModel)
            SPUtils.saveInt("router_version", mModel.version)
            setPreloadFinish(mModel.updateVersion)
        }
        isWorking = false
    }

    private fun isPreloadFinish(): Boolean {
        return SPUtils.getBoolean(keyForUntar(HybridStorage.getPreloadRouterUpdateVersion()), false)
    }

    companion object {
        /**
         * Overall states; 1 is never posted in this class and has meaning only through
         * needPreload.
         */
        const val PRELOAD_ASSERT_STATE_NOT_INIT = 1//初始化
        const val PRELOAD_ASSERT_STATE_NOT_NEED = 2//已经预加载资源无需处理
        const val PRELOAD_ASSERT_STATE_MODULES_PARSED = 3//解析出有效需要的模块
        const val PRELOAD_ASSERT_STATE_SUCCESS = 4//预加成功
        const val PRELOAD_ASSERT_STATE_FAIL = 5 //预加载失败
        const val TAG = "PreloadManger"
        /**
         * Per-module states; 3 here and the parsed overall state 3 live in different LiveData.
         */
        const val STATE_UNTAR_FAIL = -1
        const val STATE_UNTAR_ADD = 1
        const val STATE_UNTAR_START = 2
        const val STATE_UNTAR_SUCCESS = 3

        @JvmStatic
        val instance: PreloadManger
            get() = Holder.instance
    }
}
