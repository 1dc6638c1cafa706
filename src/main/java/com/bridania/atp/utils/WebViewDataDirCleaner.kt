/*
 * Deletes WebView data-directory lock files that this process cannot lock, before WebView starts.
 * The main process checks the default directory and its process-named directory. Any other process
 * first sets its own directory suffix and then checks only that directory. When
 * StatusBarUtils.isCustomRom() reports true, the "hws" directories are checked as well.
 */
package com.bridania.atp.utils


import com.baidu.homework.common.utils.StatusBarUtils
import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebView
import app.AppContext
import com.baidu.homework.common.utils.ProcessUtils
import com.baidu.homework.common.utils.RomUtils
import java.io.File
import java.io.RandomAccessFile

/** 清理webView 数据目录的锁 */
object WebViewDataDirCleaner {

    fun cleanupWebViewLocks() {
        // WebView.setDataDirectorySuffix exists only from Android P, so older versions skip the
        // whole cleanup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        try {
            val pathsToCheck = mutableSetOf<String>()
            val dataDir = AppContext.getApplication().dataDir.absolutePath
            var processName: String = ProcessUtils.getProcessName(AppContext.getApplication())

            // pathsToCheck is a set, so a path that comes out the same from both rules is checked
            // once.
            if (ProcessUtils.isMainProcess(AppContext.getApplication())) {
                // 主进程默认路径
                pathsToCheck.add(dataDir + "/app_webview/webview_data.lock")
                if (processName.isEmpty()) {
                    processName = AppContext.getApplication().packageName
                }
                pathsToCheck.add(dataDir + "/app_webview_" + processName + "/webview_data.lock")

                if (StatusBarUtils.isCustomRom()) {
                    pathsToCheck.add(dataDir + "/app_hws_webview/webview_data.lock")
                    pathsToCheck.add(dataDir + "/app_hws_webview_" + processName + "/webview_data.lock")
                }
            } else {
                // Appending the pid still gives an unnamed secondary process a name of its own.
                if (processName.isEmpty()) {
                    processName = AppContext.getApplication().packageName + android.os.Process.myPid()
                }
                // Android requires this call before any WebView is created in the process; if it
                // comes later, it throws, and the catch below ends the cleanup.
                WebView.setDataDirectorySuffix(processName)

                // 只清理自己进程对应目录的锁
                pathsToCheck.add(dataDir + "/app_webview_" + processName + "/webview_data.lock")
                if (StatusBarUtils.isCustomRom()) {
                    pathsToCheck.add(dataDir + "/app_hws_webview_" + processName + "/webview_data.lock")
                }
            }

            // Each path is handled independently, since removeStaleLockFile catches its own
            // errors.
            pathsToCheck.forEach { removeStaleLockFile(it) }

        } catch (e: Throwable) {
            e.printStackTrace()
            if (AppContext.isQaOrDebug()) {
                e.toString()
            }
        }
    }

    @TargetApi(28)
    private fun removeStaleLockFile(path: String) {
        val file = try {
            File(path)
        } catch (e: Exception) {
            null
        } ?: return
        if (!file.exists()) return
        try {
            val raf = RandomAccessFile(file, "rw")
            // tryLock returns a lock only when no other process holds one on the file. In that
            // case the file is in use by no one, so the lock is released and the file kept.
            val lock = raf.channel.tryLock()
            if (lock != null) {
                lock.close()
            } else {
                // The file is deleted and then recreated empty, so the lock path exists again for
                // WebView.
                createFileIfMissing(file, file.delete())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // An exception such as an overlapping lock already held by this process also leads to
            // delete and recreate.
            val delete = if (file.exists()) file.delete() else false
            createFileIfMissing(file, delete)
        }
    }

    private fun createFileIfMissing(file: File, delete: Boolean) {
        try {
            // The file is recreated only after a successful delete, so a file that could not be
            // deleted is left as it is.
            if (delete && !file.exists()) {
                file.createNewFile()
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
