/*
 * Writes a text into an image file's EXIF user comment, does nothing for an empty text, and lets
 * runCatching swallow any failure.
 */
package com.bridania.atp.utils

import android.media.ExifInterface
import android.os.Build
import java.io.File

object ExifWriter {

    fun writeUserComment(file: File, aigc: String) {
        runCatching {
            if (aigc.isNotEmpty()) {
                val comment = "" + aigc
                val exif = ExifInterface(file.path)
                // Below Android N the tag is not set, but saveAttributes still runs and rewrites
                // the file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    exif.setAttribute(ExifInterface.TAG_USER_COMMENT, comment)
                }
                exif.saveAttributes()
            }
        }
    }

}
