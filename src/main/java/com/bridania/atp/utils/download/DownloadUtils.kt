/*
 * Downloads a file described by a DownloadBuilder and reports the outcome as a stream of
 * DownloadEvent values. startDownload builds a cold flow that fetches the URL and either reuses a
 * matching existing file or streams the body to disk, emitting progress and then a success or
 * error event. collectStatus runs that flow on the IO dispatcher and hands each event to a suspend
 * handler. downLoadFile wraps this for callback users: it launches on the main dispatcher, passes
 * the file on success and null on error, and ignores progress.
 */
package com.bridania.atp.utils.download

import android.text.TextUtils
import android.util.Log
import com.bridania.atp.di.ServiceLocator
import com.bridania.atp.utils.FileMd5Helper
import com.dradenor.permission.CallBack
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

object DownloadUtils {
    fun downLoadFile(downloadBuilder: DownloadBuilder, callBack: CallBack<File>) {
        CoroutineScope(Dispatchers.Main).launch {
            // Events reach this handler on Main because flowOn moves only the upstream work to IO,
            // so the callback may touch the UI.
            DownloadUtils.collectStatus(downloadBuilder) {
                when (it) {
                    is DownloadEvent.Success -> {
                        callBack.call(it.file)
                    }
                    is DownloadEvent.Error -> {
                        // An HTTP error, a missing body, an MD5 mismatch and an exception all
                        // become null here, so the caller cannot tell them apart.
                        callBack.call(null)
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
        }
    }

    suspend fun collectStatus(builder: DownloadBuilder, function: suspend (event: DownloadEvent) -> Unit) {
        val flow = startDownload(builder)
        flow.flowOn(Dispatchers.IO)
            .collect {
                function(it)
            }
    }

    private fun startDownload(builder: DownloadBuilder): Flow<DownloadEvent> =
        flow {
            try {
                val response = ServiceLocator.getNetworkRepository().fetchFile(builder.downloadUrl)
                // A non-successful response stops the flow before the stored file is touched.
                if (!response.isSuccessful) {
                    emit(DownloadEvent.Error(response.code(), response.message()))
                    return@flow
                }
                val body = response.body()
                if (body == null) {
                    emit(DownloadEvent.Error(response.code(), response.message()))
                    return@flow
                }
                // contentLength may be -1 when the size is unknown, and then no progress is
                // emitted.
                val downloadSize = body.contentLength()

                // An existing file is accepted on a length match, and when an MD5 is given it must
                // match as well.
                if (builder.storeFile.length() == downloadSize &&
                    (TextUtils.isEmpty(builder.fileMd5) || FileMd5Helper.computeMd5(builder.storeFile) == builder.fileMd5)) {
                    // 已经有文件了
                    emit(DownloadEvent.Success(builder.storeFile))
                    return@flow
                }
                // The file is deleted and recreated empty before writing.
                builder.storeFile.delete()
                builder.storeFile.createNewFile()
                val inputStream: InputStream = body.byteStream()
                val outputStream = FileOutputStream(builder.storeFile)

                val data = ByteArray(8 * 1024)

                var total: Long = 0

                var count: Int = -1

                var lastProcess = 0

                // use closes both streams even if a read or write throws, before the catch block
                // emits an error.
                inputStream.use { `is` ->
                    outputStream.use { os ->
                        count = `is`.read(data)
                        while (count >= 0) {
                            os.write(data, 0, count)
                            total += count
                            count = `is`.read(data)
                            // The percentage is truncated to an integer, so 8192 of 200000 bytes
                            // gives 4. An event fires only when that integer changes, which caps
                            // progress at about 100 events.
                            val newProcess = ((total.toFloat() / downloadSize) * 100).toInt()
                            if (downloadSize > 0 && newProcess != lastProcess) {
                                lastProcess = newProcess
                                emit(DownloadEvent.Progress(newProcess, total, downloadSize, builder.storeFile.absolutePath))
                            }
                        }
                    }
                }

                // The hash is computed after both streams are closed, so it covers the whole
                // written file.
                if (!TextUtils.isEmpty(builder.fileMd5)) {
                    // 检测md5
                    val md5 = FileMd5Helper.computeMd5(builder.storeFile)
                    if (md5 != builder.fileMd5) {
                        // The mismatched file stays on disk, and the next call deletes it because
                        // it also fails the MD5 part of the reuse check.
                        emit(DownloadEvent.Error(response.code(), "MD5校验失败"))
                        return@flow
                    }
                }
                emit(DownloadEvent.Success(builder.storeFile))
            } catch (e: Exception) {
                Log.e("DownloadUtils", "download exception ${e.message}")
                // Any exception maps to code -1, and a null message becomes the string "null".
                emit(DownloadEvent.Error(-1, e.message.toString()))
            }
        }
}
