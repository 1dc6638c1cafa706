/*
 * Sealed download outcomes: progress with a status, byte counts and a tag; success with the file;
 * or an error code and message.
 */
package com.bridania.atp.utils.download

import java.io.File

sealed class DownloadEvent {

    class Progress(val status: Int, val downloaded: Long, val total: Long, val tag: String) : DownloadEvent()

    class Success(val file: File) : DownloadEvent()

    class Error(val code: Int, val errStr: String) : DownloadEvent()
}
