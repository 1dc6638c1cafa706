/*
 * Describes one download: its URL, an optional expected MD5 and a local target file that
 * construction creates under storePath, making any missing directories first. Builders are ordered
 * by resolveMd5 ignoring case, so two builders with the same MD5, or with the same URL when no MD5
 * was given, compare as 0.
 */
package com.bridania.atp.utils.download

import android.text.TextUtils
import app.util.md5
import java.io.File

class DownloadBuilder(storePath: String, downloadUrl: String, fileName: String, fileMd5: String, deleteOnExists: Boolean) :
    Comparable<DownloadBuilder> {

    var downloadUrl: String = ""
        private set
    private var fileName: String = ""
    var fileMd5: String = ""
        private set
    private var storePath: String = ""
    val storeFile: File

    init {
        this.storePath = storePath
        val dir = File(storePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        this.downloadUrl = downloadUrl
        this.fileName = fileName
        this.fileMd5 = fileMd5
        val file = File(dir, fileName)
        if (!file.exists()) {
            file.createNewFile()
        } else {
            if (deleteOnExists) {
                file.delete()
                file.createNewFile()
            }
        }
        storeFile = file
    }

    override fun compareTo(other: DownloadBuilder): Int {
        // Case-insensitive, so "AB12" against "ab12" returns 0.
        return resolveMd5().compareTo(other.resolveMd5(), true)
    }

    // Uses the MD5 of the download URL when no file MD5 was given.
    fun resolveMd5(): String =
        if (TextUtils.isEmpty(fileMd5)) downloadUrl.md5()
        else fileMd5


    override fun toString(): String {
        return "DownloadBuilder(downloadUrl='$downloadUrl', \n" +
                "fileName='$fileName', \n" +
                "fileMd5='$fileMd5', \n" +
                "storePath='$storePath', \n" +
                "storeFile=$storeFile, \n" +
                ")"
    }
}
