/*
 * Sends one compliance-filter request through Net and turns the answer into the caller's
 * callbacks. A filter value of 0 means compliant and 1 means not compliant. Any other value, a
 * null response or a network error is reported through onFailure as a short error string. The
 * object holds no state, so each call builds and sends a new request.
 */
package app.compliance

import ad.config.DebugConfig
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.homework.alrato.model.ComplianceFilter

internal object ComplianceChecker {
    /**
     * onSuccess gets true for filter 0 and false for filter 1; onFailure covers every other
     * outcome.
     */
    fun checkCompliance(onSuccess: (Boolean) -> Unit, onFailure: (String) -> Unit) {
        val request = ComplianceFilter.FilterRequest.create(
            DebugConfig.getDeviceInfo().id,
            DebugConfig.getAppKey(),
            114,
            ""
        )
        Net.post(
            DebugConfig.getContext(),
            request,
            object : Net.SuccessListener<ComplianceFilter>() {
                override fun onResponse(response: ComplianceFilter?) {
                    if (response == null) {
                        onFailure("EMPTY_RESPONSE")
                        return
                    }
                    // Only 0 and 1 count as answers; for example, a filter of 2 yields
                    // onFailure("INVALID_FILTER_2").
                    when (response.filter) {
                        0L -> onSuccess(true)
                        1L -> onSuccess(false)
                        else -> onFailure("INVALID_FILTER_${response.filter}")
                    }
                }
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError?) {
                    // Prefers the numeric error number, then the error message, then a fixed
                    // fallback, so onFailure always receives a non-null string.
                    val errorCode = error?.errorCode?.errorNo?.toString()
                        ?: error?.message
                        ?: "REQUEST_FAILED"
                    onFailure(errorCode)
                }
            }
        )
    }
}
