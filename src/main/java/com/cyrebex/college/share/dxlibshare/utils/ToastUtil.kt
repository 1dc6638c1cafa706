/*
 * Shows toasts through ToastHelper, from either text or a string resource.
 */
package com.cyrebex.college.share.dxlibshare.utils

import android.content.Context
import toast.ToastHelper

object ToastUtil {
    @JvmStatic
    fun showToast(context: Context, text: CharSequence) {
        ToastHelper.show(text)
    }

    @JvmStatic
    fun showToast(context: Context, textResId: Int) {
        // The resource id is resolved through the given context's resources.
        val text = context.resources.getString(textResId)
        ToastHelper.show(text)
    }
}
