/*
 * Runs file downloads through the raw service on the IO dispatcher and rethrows HttpException as
 * IOException, so callers handle a single failure type.
 */
package com.bridania.atp.data.net

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

class NetworkRepository(
    private val networkService: NetMarker,
    private val rawService: FileDownloadApi
) {
    @Throws(IOException::class)
    suspend fun fetchFile(url: String): Response<ResponseBody> {
        return try {
            withContext(Dispatchers.IO) {
                rawService.downloadFile(url)
            }
        } catch (e: HttpException) {
            throw IOException(e)
        }
    }
}
