/*
 * Checks free space on the volume holding a file against a byte threshold, and remembers a low
 * result for the life of the instance.
 */
package com.dradenor.nlog.utils

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import com.baidu.homework.common.utils.FileUtils
import java.io.File

open class StorageChecker {
    @Volatile
    private var isDiskSpaceLow = false

    fun getFileLength(filename: String): Long {
        val file = File(filename)
        return if (file.exists()) file.length() else 0L
    }

    @SuppressLint("UsableSpace")
    fun isDiskSpaceLow(file: File?, thresholderBytes: Long = 50 * 1024 * 1024): Boolean {
        if (isDiskSpaceLow) return true
        if (file == null) return false
        return try {
            isDiskSpaceLow = isDiskSpaceLowInternal(file, thresholderBytes)
            isDiskSpaceLow
        } catch (ignore: Exception) {
            false
        }
    }

    @VisibleForTesting
    @SuppressLint("UsableSpace")
    @Throws(Exception::class)
    open fun isDiskSpaceLowInternal(file: File, thresholderBytes: Long): Boolean {
        val diskUsableSize = file.usableSpaceDiskSpace()
        // Only a size from 1 up to the threshold minus one counts as low, so zero and the negative
        // codes from usableSpaceDiskSpace read as not low.
        return (diskUsableSize in 1 until thresholderBytes)
    }

    @SuppressLint("UsableSpace")
    fun File?.usableSpaceDiskSpace(): Long {
        if (this == null) return -111
        if (isFile) return -222
        if (!exists()) return -999
        return FileUtils.getUsableSpace(this)
    }
}
