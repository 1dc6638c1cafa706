/*
 * Each public call forwards to post, which suspends the coroutine until the Net library answers. A
 * success resumes with the response and no error, and a failure resumes with no data and the
 * NetError, so callers read the outcome from ApiResult instead of catching. Cancelling the
 * coroutine cancels the request.
 */
package api

import app.AppContext
import avatar.ApiResult
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.bridania.atp.common.net.model.v1.OCRImg2Text
import com.bridania.atp.common.net.model.v1.UpdateHeadInfo
import com.bridania.atp.common.net.model.v1.UploadUserHead
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The user-info requests as suspend calls: each resumes with the backend's data or its error.
 */
object UpdateHeadApi {

    suspend fun updateHeadInfo(input: UpdateHeadInfo.Input): ApiResult<UpdateHeadInfo> = post(input, null, null)

    suspend fun uploadFile(input: UploadUserHead.Input, field: String, bytes: ByteArray): ApiResult<UploadUserHead> =
        post(input, field, bytes)

    suspend fun uploadFile(input: OCRImg2Text.Input, field: String, bytes: ByteArray): ApiResult<OCRImg2Text> =
        post(input, field, bytes)

    private suspend fun <T> post(input: InputBase, field: String?, bytes: ByteArray?): ApiResult<T> =
        suspendCancellableCoroutine { continuation ->
            val success = object : Net.SuccessListener<T>() {
                override fun onResponse(response: T) {
                    continuation.resume(ApiResult(response, null))
                }
            }
            val error = object : Net.ErrorListener() {
                override fun onErrorResponse(e: NetError) {
                    continuation.resume(ApiResult(null, e))
                }
            }
            // Without bytes the input is sent as a plain post; with bytes the data goes as a file
            // under the given field name, which is why only the upload calls pass them.
            val request = if (bytes == null) {
                Net.post(AppContext.getApplication(), input, success, error)
            } else {
                Net.post(AppContext.getApplication(), input, field, bytes, success, error)
            }
            // Keeping the returned request lets a cancelled caller stop the network call instead
            // of leaving it to finish unheard.
            continuation.invokeOnCancellation { request.cancel() }
        }
}
