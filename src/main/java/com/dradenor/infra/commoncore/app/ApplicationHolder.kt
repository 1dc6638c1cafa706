/*
 * Keeps the Application in a process-wide holder that CommonCoreConfig fills through init; reading
 * instance before that throws a RuntimeException.
 */
package com.dradenor.infra.commoncore.app

import android.app.Application

class ApplicationHolder(val application: Application) {
    companion object {
        @Volatile
        private var holder: ApplicationHolder? = null

        /**
         * 获取单例
         */
        @JvmStatic
        val instance: ApplicationHolder
            get() = holder ?: throw RuntimeException("AbsApplication 没有初始化，需要升级lib_common库 或 调用 CommonCoreConfig.init 初始化")

        @JvmStatic
        internal fun init(context: Application) {
            // Each call replaces the previous holder.
            holder = ApplicationHolder(context)
        }
    }
}
