/*
 * Exposes app identity and build info through a static holder. Before init, getInstance returns an
 * EmptyBaseAppInfo. After CommonCoreConfig calls init, it returns a BaseAppInfo that forwards
 * every IBaseAppInfo method to the supplied object.
 */
package com.dradenor.infra.commoncore.appinfo

class BaseAppInfo private constructor(baseAppInfo: IBaseAppInfo):IBaseAppInfo {

    private val baseAppInfo = baseAppInfo

    companion object {

        /**
         * Returns whatever the holder points to at call time, so a reference taken before init
         * keeps the empty object.
         */
        @JvmStatic
        fun getInstance(): IBaseAppInfo {
            return holder
        }

        @Volatile
        private var holder: IBaseAppInfo = EmptyBaseAppInfo()

        @JvmStatic
        internal fun init(appInfo: IBaseAppInfo) {
            // The supplied object is wrapped rather than stored directly, so getInstance always
            // hands out a BaseAppInfo or the empty fallback.
            holder = BaseAppInfo(appInfo)
        }
    }

    override fun getAdid(): String {
        return this.baseAppInfo.getAdid()
    }

    override fun getAppId(): String {
        return this.baseAppInfo.getAppId()
    }

    override fun getChannel(): String {
        return this.baseAppInfo.getChannel()
    }

    override fun getCuid(): String {
        return this.baseAppInfo.getCuid()
    }

    override fun getDid(): String {
        return this.baseAppInfo.getDid()
    }

    override fun getVersionCode(): Int {
        return this.baseAppInfo.getVersionCode()
    }

    override fun getVersionName(): String {
        return this.baseAppInfo.getVersionName()
    }

    override fun isQaOrDebug(): Boolean {
        return this.baseAppInfo.isQaOrDebug()
    }

    override fun isReleased(): Boolean {
        return this.baseAppInfo.isReleased()
    }
}
