/*
 * A content provider whose only job is to start loading two SharedPreferences files in the
 * background when the provider is created. onCreate passes the application context to a task on
 * AsyncRunner, and that task opens each namespace through openSharedPreferences. Its query,
 * getType, insert, delete and update methods return null or zero and serve no data.
 */
package com.homework.alrato.init

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.homework.alrato.util.AlraToLaterPreference
import com.homework.alrato.util.AlraToPreference
import task.AsyncRunner
import task.BackgroundTask

/**
 * 辅有ContentProvider 来预加载本地文件缓存文件
 */
class AlraToPreferencePreloadProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // If context is null, nothing is preloaded. The application context is captured rather
        // than the provider itself.
        context?.applicationContext?.let { appContext ->
            AsyncRunner.execute(object : BackgroundTask() {
                override fun work() {
                    preloadPreferencesInBackground(appContext)
                }
            })
        }
        // Returns true even when no preload was scheduled, so provider creation never reports
        // failure.
        return true
    }

    private fun preloadPreferencesInBackground(context: Context) {
        // runCatching discards any exception, so a failed preload cannot crash the background
        // task.
        runCatching {
            openSharedPreferences(context, AlraToPreference.AD_STRATEGY_CONFIG.nameSpace)
            openSharedPreferences(context, AlraToLaterPreference.AD_REWARD_FAILED_INFO.nameSpace)
        }
    }

    private fun openSharedPreferences(context: Context, nameSpace: String) {
        // The returned instance is ignored and the call is made only for its loading side effect.
        // For namespace X it opens the file "com.baidu.homework.Preference.X".
        context.getSharedPreferences(
            "com.baidu.homework.Preference.$nameSpace",
            Context.MODE_PRIVATE
        )
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int = 0
}
