/*
 * Builds File paths in the app's temp directory and turns files into FileProvider content URIs.
 */
package com.bridania.atp.utils

import android.app.Activity
import android.net.Uri
import androidx.core.content.FileProvider
import com.baidu.homework.common.utils.DirectoryManager
import java.io.File

object FileUtils {

    /**
     * Only builds the path and creates nothing on disk. A null or empty name becomes "temp_" plus
     * the current millisecond time.
     */
    fun createTempFile(fileName: String?): File {

        val fName = if (fileName.isNullOrEmpty()) "temp_${System.currentTimeMillis()}" else fileName
        return File(DirectoryManager.getDirectory(DirectoryManager.DirType.TMP), fName)
    }

    /**
     * Returns null when activity is null.
     */
    fun getFileUri(activity: Activity?, file: File): Uri? {
        activity?.let {
            return FileProvider.getUriForFile(
                it,
                it.packageName + ".fileprovider",
                file
            )
        }
        return null
    }
}
