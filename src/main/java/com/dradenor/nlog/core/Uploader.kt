package com.dradenor.nlog.core

import com.dradenor.net.OkHttpClientFactory
import zyb.okhttp3.Call
import zyb.okhttp3.Callback
import zyb.okhttp3.MediaType
import zyb.okhttp3.Request
import zyb.okhttp3.RequestBody
import zyb.okhttp3.Response
import java.io.IOException

/**
 * Posts log lines (JSON) to a report address, each on a client from the app's OkHttp factory (one
 * shared pool), so the factory's observers see every upload.
 */
class Uploader {

    /** Posts the body; the answer is only told to UploaderCallback. */
    fun uploadLogIgnoreResult(url: String, body: String) {
        val md5 = NStorage.getMD5(body) ?: ""
        UploaderCallback.onUploadStart(url, md5)
        val request = Request.Builder().url(url).post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body)).build()
        OkHttpClientFactory.getInstance().createClientBuilder().build().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                UploaderCallback.onUploadFinished(url, md5, false)
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
                UploaderCallback.onUploadFinished(url, md5, true)
            }
        })
    }
}
