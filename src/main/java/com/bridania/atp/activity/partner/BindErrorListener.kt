/*
 * Handles a failed partner bind request: toasts the error message when it is non-empty, then
 * passes null to the callback to signal failure.
 */
package com.bridania.atp.activity.partner

import android.text.TextUtils
import toast.ToastHelper
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError

class BindErrorListener(private val callback: (PartnerBind?)->Unit): Net.ErrorListener() {
    override fun onErrorResponse(error: NetError?) {
        if (!TextUtils.isEmpty(error?.message)) {
            ToastHelper.showToast(error?.message)
        }

        callback.invoke(null)
    }
}
