/*
 * Holds a file's name, path, size and URI, with MP4 as the default media type.
 */
package com.bridania.atp.model

import android.net.Uri

class FileResult() {
    var name: String? = null
    var path: String? = null
    var size: Long = 0
    var mediaType: String? = "video/mp4"
    private var type: String = "mp4"
    var fileUri: Uri? = null

    companion object
}
